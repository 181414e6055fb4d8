package com.tordazo.supremo.supremo.lifecycle

/**
 * Activity lifecycle steps that AppLifecycle reports.
 */
enum class LifecycleState {
    /**
     * Saving instance state has no step here; AppLifecycle does not report it.
     */
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
