/*
 * Shows interstitial ads on request and reports the outcome to the caller through a Boolean
 * callback when the ad is dismissed, fails, times out, or is not allowed. A request first checks
 * the global block flag and the availability rules. It then starts a timeout coroutine and asks
 * InterLoader for a loaded ad, and a shared isTimeOut flag stops a late-arriving ad from being
 * shown after the timeout has fired. The dialog field and interstitialScope are shared by all
 * calls, so each new request cancels any pending timeout and closes any open loading dialog.
 */
package com.tordazo.supremo.supremo.units.inter

import android.app.Activity
import android.content.Context

import com.tordazo.supremo.supremo.available.AvailableControl
import com.tordazo.supremo.supremo.base.BaseLoader
import com.tordazo.supremo.supremo.dialog.DialogInterLoading
import com.tordazo.supremo.supremo.lifecycle.ActivityLifecycleAction
import com.tordazo.supremo.supremo.lifecycle.AppLifecycle
import com.tordazo.supremo.supremo.lifecycle.LifecycleState
import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InterstitialAdUnitImp(private val context: Context, private val supremoData: SupremoData) :
    InterstitialAdUnit {
    /**
     * Read once when the object is built, so later changes to SupremoData.loadTime do not affect
     * this instance.
     */
    private val interLoadingTimeout = SupremoData.loadTime
    private var dialog: DialogInterLoading? = null

    internal val interLoader by lazy {
        InterLoader(context, supremoData)
    }

    private val availableControl by lazy {
        AvailableControl(context, supremoData)
    }
    /**
     * Holds only the timeout jobs; cancelChildren on its context stops pending timeouts while
     * leaving the scope usable for later requests.
     */
    internal val interstitialScope = CoroutineScope(Dispatchers.IO)

    init {
        checkLifecycle()
    }

    private fun checkLifecycle() {
        // Only ON_STOP events act, so the loading dialog is dropped when its activity leaves the
        // screen rather than outliving it.
        AppLifecycle.activityLifecycleActionLiveData.observeForever { activityLifecycleAction: ActivityLifecycleAction ->
            if (activityLifecycleAction.lifecycleState == LifecycleState.ON_STOP) {
                onDestroyDialog(activityLifecycleAction)
            }
        }
    }

    private fun onDestroyDialog(activityLifecycleAction: ActivityLifecycleAction) {
        // Matches by class name, so stopping any instance of the same activity class closes the
        // dialog; when there is no dialog, the right side is null and nothing happens.
        if (activityLifecycleAction.activityName == dialog?.activity?.javaClass?.name) {
            closeDialog()
        }
    }

    /**
     * Can be called when no dialog exists. The activity reference is cleared before dismissing,
     * and the field is nulled so the next request starts without a dialog.
     */
    internal fun closeDialog() {
        dialog?.activity = null
        dialog?.dismiss()
        dialog = null
    }


    private fun showInter(
        key: String,
        activity: Activity,
        adClose: ((Boolean) -> Unit),
        isShowDialog: Boolean,
        timeOutParam: Long
    ) {
        // -1 selects the configured default loading timeout
        var timeOut: Long = timeOutParam
        if (timeOutParam == -1L) {
            timeOut = interLoadingTimeout
        }

        Logger.log(Logger.ACTION_CALL_SHOW, AdUnitType.INTERSTITIAL, key)
        // A global block is reported as true, as if the ad had been closed normally, even though
        // none was shown.
        if (SupremoData.adAvailableBlocked) {
            Logger.log(Logger.AVAILABLE_BLOCKED, AdUnitType.INTERSTITIAL, key)
            adClose.invoke(true)
            return
        }
        if (availableControl.interIsAvailable(key)) {
            var isTimeOut = false

            // The timer starts before the loader is queried, so an ad that arrives after the delay
            // finds isTimeOut set and is neither shown nor reported.
            startTimeOut(adClose, timeOut) {
                isTimeOut = true
            }

            interLoader.getLoadedInter(key, object : BaseLoader.OnInterstitialLoaded {
                override fun onLoaded(adGms: AdGms) {
                    closeDialog()
                    if (isTimeOut) {
                        return
                    }
                    // Installed before show() so that every display event for this ad reaches
                    // these handlers.
                    adGms.interstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                closeDialog()
                                InterstitialAdUnit.showing = false
                                // Reports true, hands the ad to interWasShowing, and reloads so
                                // another ad is ready for the next request.
                                adClose.invoke(true)
                                interLoader.interWasShowing(adGms)
                                loadAllInter()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Once the ad is on screen, the pending timeout is cancelled so
                                // the caller is not told false while the ad is displayed.
                                interstitialScope.coroutineContext.cancelChildren()
                                super.onAdShowedFullScreenContent()
                                closeDialog()

                                Logger.log(Logger.ACTION_SHOW, AdUnitType.INTERSTITIAL, key)
                                InterstitialAdUnit.showing = true
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                closeDialog()
                                InterstitialAdUnit.showing = false
                                interstitialScope.coroutineContext.cancelChildren()
                                adClose.invoke(false)
                                interLoader.interWasShowing(adGms)
                                loadAllInter()
                            }
                        }

                    // If this check fails, nothing is shown and the caller hears only from the
                    // timeout, with false.
                    if (availableControl.availableForShow()) {
                        adGms.interstitialAd?.show(activity)
                    }
                }

                override fun onFailed() {

                    closeDialog()
                    // After a timeout the caller already has false, so it is not told again.
                    if (isTimeOut) {
                        return
                    }
                    Logger.log(Logger.ACTION_LOADED_NOT_FOUND, AdUnitType.INTERSTITIAL, key)
                    // The dialog is created after closeDialog, so at most one exists. It stays
                    // open until the timeout, an ON_STOP of its activity, or a later closeDialog
                    // removes it.
                    if (isShowDialog && !activity.isFinishing) {

                        dialog = DialogInterLoading(activity)
                        dialog?.show()
                    }
                }

                override fun onException() {
                    closeDialog()
                    // The timeout is cancelled here so the caller gets a single false instead of a
                    // second one when the delay ends.
                    interstitialScope.coroutineContext.cancelChildren()
                    adClose.invoke(false)
                }
            })
        } else {
            // Without availability, the caller gets false at once and no timeout is started.
            InterstitialAdUnit.showing = false
            closeDialog()
            adClose.invoke(false)
        }
    }

    override fun loadAllInter() {
        interLoader.loadAllInter()
    }

    private fun startTimeOut(
        adClose: ((Boolean) -> Unit),
        timeOut: Long,
        actionTimeOut: () -> Unit
    ) {
        // Cancelling first means an earlier request whose ad has not yet appeared never receives
        // its timeout callback.
        interstitialScope.coroutineContext.cancelChildren()

        closeDialog()
        startLoadingTimeoutJob(adClose, timeOut, actionTimeOut)
    }


    private fun startLoadingTimeoutJob(
        adClose: ((Boolean) -> Unit),
        timeOut: Long,
        actionTimeOut: () -> Unit
    ): Job {
        return interstitialScope.launch {
            InterstitialAdUnit.showing = false
            // For example, a timeout parameter of -1 with loadTime 5000 waits 5000 ms before
            // reporting false.
            delay(timeOut)
            // The callback and the dialog work run on the main thread, because the delay itself
            // runs on IO.
            withContext(Dispatchers.Main) {
                Logger.log(Logger.ACTION_TIME_OUT, AdUnitType.INTERSTITIAL)
                closeDialog()
                adClose.invoke(false)
                actionTimeOut()
            }
        }

    }

    override fun showInter(
        activity: Activity,
        keyAd: String,
        timeOutLoadDialog: Long,
        actionShow: (b: Boolean) -> Unit
    ) {
        // Passes true for isShowDialog, so a loading dialog appears while no ad is ready.
        showInter(keyAd, activity, actionShow, true, timeOutLoadDialog)
    }

    override fun showInterWhenLoading(
        activity: Activity,
        keyAd: String,
        timeOut: Long,
        actionShow: (b: Boolean) -> Unit
    ) {
        // Passes false for isShowDialog, so the caller only waits silently for the ad or the
        // timeout.
        showInter(keyAd, activity, actionShow, false, timeOut)
    }

}
