package com.tordazo.supremo.supremo.units.banner

/**
 * Edge of the screen a collapsible banner is placed at.
 */
enum class Direction {
    TOP,
    BOTTOM
}
