package com.tordazo.supremo.supremo.lifecycle

/**
 * One lifecycle step of an activity, named by its class name.
 */
data class ActivityLifecycleAction(val activityName: String?, val lifecycleState: LifecycleState)
