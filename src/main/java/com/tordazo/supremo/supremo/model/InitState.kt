package com.tordazo.supremo.supremo.model

/**
 * Progress of the SDK's initialization, published through Supremo.globalInitListener.
 */
enum class InitState {
    NOT_START,
    PROGRESS,
    DONE,
    EXCEPTION
}
