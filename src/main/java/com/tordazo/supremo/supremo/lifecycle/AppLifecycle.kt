package com.tordazo.supremo.supremo.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Registers with the application: keeps the current activity and publishes every activity
 * lifecycle step to activityLifecycleActionLiveData.
 */
class AppLifecycle(context: Context) : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Shared by every instance; setValue must be called on the main thread, where these
         * callbacks arrive.
         */
        val activityLifecycleActionLiveData = MutableLiveData<ActivityLifecycleAction>()
    }

    private val application = context.applicationContext as Application

    /**
     * The last activity started or resumed; cleared when it is destroyed.
     */
    var activity: Activity? = null
        private set

    init {
        // Only callbacks after this point are seen; activities already started stay unknown until
        // their next step.
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * The listener gets the activity callbacks and the process lifecycle events.
     */
    fun setListener(listener: OpenAdsLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(listener)
        // addObserver must be called on the main thread.
        ProcessLifecycleOwner.get().lifecycle.addObserver(listener)
    }

    private fun post(activity: Activity, state: LifecycleState) {
        // Named by class name, so two instances of the same activity give the same name.
        activityLifecycleActionLiveData.value = ActivityLifecycleAction(activity.javaClass.name, state)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        post(activity, LifecycleState.ON_CREATE)

    override fun onActivityStarted(activity: Activity) {
        this.activity = activity
        post(activity, LifecycleState.ON_START)
    }

    override fun onActivityResumed(activity: Activity) {
        this.activity = activity
        post(activity, LifecycleState.ON_RESUME)
    }

    override fun onActivityPaused(activity: Activity) = post(activity, LifecycleState.ON_PAUSE)

    override fun onActivityStopped(activity: Activity) = post(activity, LifecycleState.ON_STOP)

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Only the current activity clears the field; destroying an older one leaves it set.
        if (this.activity === activity) this.activity = null
        post(activity, LifecycleState.ON_DESTROY)
    }
}
