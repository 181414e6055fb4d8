package com.tordazo.supremo.supremo.model

/**
 * How a unit keeps its loaded ads; FULL is the only strategy.
 */
enum class CacheStrategy {
    /**
     * The single value; adding another breaks exhaustive whens over it without else.
     */
    FULL
}
