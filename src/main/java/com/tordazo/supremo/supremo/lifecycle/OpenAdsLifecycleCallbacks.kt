/*
 * Gives empty bodies to the activity lifecycle callbacks, so an implementer overrides only those
 * it needs. It also extends DefaultLifecycleObserver, so one object can watch both activities and
 * a lifecycle owner.
 */
package com.tordazo.supremo.supremo.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver

@Suppress("EmptyMethod")
interface OpenAdsLifecycleCallbacks : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver{
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
