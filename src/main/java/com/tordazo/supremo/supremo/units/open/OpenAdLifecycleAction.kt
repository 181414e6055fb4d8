package com.tordazo.supremo.supremo.units.open

/**
 * The process lifecycle event on which an app-open ad is shown.
 */
enum class OpenAdLifecycleAction {
    /**
     * Each value matches the Lifecycle.Event of the same name.
     */
    ON_RESUME,
    ON_START
}
