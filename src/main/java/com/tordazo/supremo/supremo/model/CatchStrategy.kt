package com.tordazo.supremo.supremo.model

/**
 * How loaded ads of a unit are kept; FULL keeps every loadable id of the unit loaded.
 */
enum class CatchStrategy {
    FULL
}
