/*
 * Shows an app-open ad when the app comes to the foreground, and passes exclusion, skip and lock
 * settings on to AvailableControl. AppLifecycle reports onStart and onResume to this object. The
 * callback that matches SupremoData.openAdLifecycleAction, if ads are not blocked, checks
 * availability on the main thread and asks OpenLoader for a loaded ad through a ShowAdCallBack.
 */
package com.tordazo.supremo.supremo.units.open

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.tordazo.supremo.supremo.available.AvailableControl
import com.tordazo.supremo.supremo.lifecycle.AppLifecycle
import com.tordazo.supremo.supremo.lifecycle.OpenAdsLifecycleCallbacks
import com.tordazo.supremo.supremo.model.SupremoData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class OpenAdUnitImp(
    val context: Context,
    private val supremoData: SupremoData
) : OpenAdUnit, OpenAdsLifecycleCallbacks {

    override fun excludeOpenAds(vararg clazz: Class<*>) =
        availableControl.excludeOpenAds(*clazz)

    override fun excludeOpenAds(vararg simpleName: String) =
        availableControl.excludeOpenAds(*simpleName)

    override fun skipNextShowOpenAds(showCount: Int) =
        availableControl.skipNextShowOpenAds(showCount)

    override fun lockOpenAds(lock: Boolean) =
        availableControl.lockOpenAds(lock)

    override fun removeExclude(vararg simpleName: String) =
        availableControl.removeExclude(*simpleName)

    override fun removeExclude(vararg clazz: Class<*>) =
        availableControl.removeExclude(*clazz)

    override fun loadAllOpen() =
        openLoader.loadAllOpen()

    /**
     * Created on first use, so the exclusion, skip and lock calls and every show check share one
     * AvailableControl.
     */
    private val availableControl by lazy {
        AvailableControl(
            context,
            supremoData
        )
    }

    /**
     * Uses the main dispatcher, so showAd runs its availability check on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    internal val openLoader by lazy {
        OpenLoader(
            context,
            supremoData
        )
    }

    /**
     * Must stay above the init block, because initializers and init run in source order and init
     * registers this object on it.
     */
    internal val appLifecycle = AppLifecycle(context)

    init {
        appLifecycle.setListener(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This callback acts only when the configured trigger is ON_RESUME, so when both onStart
        // and onResume fire, at most one of them shows an ad.
        if (SupremoData.openAdLifecycleAction != OpenAdLifecycleAction.ON_RESUME) return
        if (SupremoData.adAvailableBlocked) return
        showAd()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (SupremoData.openAdLifecycleAction != OpenAdLifecycleAction.ON_START) return
        if (SupremoData.adAvailableBlocked) return
        showAd()
    }

    /**
     * The check takes appLifecycle.activity, so the result depends on the activity AppLifecycle
     * last recorded; if no ad is available, nothing is requested.
     */
    private fun showAd() = scope.launch {
        if (availableControl.openIsAvailable(appLifecycle.activity)) openLoader.getLoadedOpen(
            ShowAdCallBack(this@OpenAdUnitImp)
        )
    }
}
