/*
 * Shows rewarded and rewarded-interstitial ads on request and reports the outcome through the
 * caller's adClose callback. A show request first checks a global block flag and per-key
 * availability. It then starts a timeout coroutine and asks the matching loader for a loaded ad.
 * The loader answers in one of three ways: ad ready, nothing loaded yet, or error. While nothing
 * is loaded, a loading dialog is shown; it is closed when an ad arrives, on error, or when its
 * activity stops. The timeout action and the loader callback share an isTimeOut flag, and an ad
 * that arrives after the flag is set is dropped instead of shown.
 */
package com.tordazo.supremo.supremo.units.reward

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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class RewardAdUnitImp(
    val context: Context,
    val supremoData: SupremoData
) : RewardAdUnit {
    /**
     * The loading dialog on screen, or null; only one is held, and closeDialog runs before a new
     * one is created.
     */
    private var dialog: DialogInterLoading? = null

    internal val rewardLoader by lazy { RewardLoader(context, supremoData) }

    internal val rewardInterLoader by lazy { RewardInterLoader(context, supremoData) }

    private val availableControl by lazy { AvailableControl(context, supremoData) }

    /**
     * One scope holds the timeout coroutines of both ad types, so exception() cancels all of them
     * at once, not only the one started for that request.
     */
    internal val jobTimeOut: CoroutineScope by lazy { RewardAdUnitJobTimeOut() }
    /**
     * Read once when the unit is built, so later changes to SupremoData.loadTime do not affect
     * this instance.
     */
    private val timeOutShort = SupremoData.loadTime



    init {
        checkLifecycle()
    }

    private fun checkLifecycle() {
        // The observer is registered at construction and is not removed by this class.
        AppLifecycle.activityLifecycleActionLiveData.observeForever {
            if (it.lifecycleState == LifecycleState.ON_STOP) {
                onDestroyDialog(it)
            }
        }
    }

    private fun onDestroyDialog(activityLifecycleAction: ActivityLifecycleAction) {
        // The match is by activity class name, so stopping any instance of the same activity class
        // also closes the dialog.
        if (activityLifecycleAction.activityName == dialog?.activity?.javaClass?.name) {
            closeDialog()
        }
    }

    internal fun closeDialog() {
        // Clears the dialog's activity reference before dismissing it, then nulls the field, so a
        // second call does nothing.
        dialog?.activity = null
        dialog?.dismiss()
        dialog = null
    }

    override fun showReward(
        activity: Activity,
        key: String,
        action: (adClose: Boolean) -> Unit
    ) {
        showReward(AdUnitType.REWARD, key, activity, action)
    }


    override fun showRewardInter(
        activity: Activity,
        key: String,
        action: (adClose: Boolean) -> Unit
    ) {
        showReward(AdUnitType.REWARD_INTER, key, activity, action)
    }

    private fun showReward(
        adUnitType: AdUnitType,
        key: String,
        activity: Activity,
        adClose: (adClose: Boolean) -> Unit
    ) {
        Logger.log(Logger.ACTION_CALL_SHOW, adUnitType, key)
        // A global block ends the request with adClose(true), while an unavailable key resets the
        // showing flag and reports adClose(false).
        if (SupremoData.adAvailableBlocked) {
            Logger.log(Logger.AVAILABLE_BLOCKED, adUnitType, key)
            return adClose(true)
        }
        if (availableControl.rewardIsAvailable(key,adUnitType)) {
            if (adUnitType == AdUnitType.REWARD)
                getAndShowReward(key, activity, adClose)
            else
                getAndShowRewardInter(key, activity, adClose)
        } else {
            RewardAdUnit.showing = false
            adClose(false)
        }
    }

    private fun getAndShowRewardInter(
        key: String,
        activity: Activity,
        adClose: (adClose: Boolean) -> Unit
    ) {
        // The show listener sets rewardEarned, which is shared with the full-screen callback;
        // isTimeOut is handed to the timeout action and read here when the loader answers.
        val rewardEarned = Ref.BooleanRef()
        val isTimeOut = Ref.BooleanRef()
        startTimeOut(AdUnitType.REWARD_INTER, adClose, timeOutShort, RewardInterTimeOut(isTimeOut))
        rewardInterLoader.getLoadedReward(key, object : BaseLoader.CallBack {
            override fun rewardComplete(reward: AdGms) {
                closeDialog()
                // A set isTimeOut flag drops this ad unshown and clears the flag.
                if (isTimeOut.element) {
                    isTimeOut.element = false
                    return
                }
                // The callback is attached before show(), so full-screen events for this ad reach
                // it together with the request's key and adClose.
                reward.rewardInterAd?.fullScreenContentCallback =
                    RewardInterFullScreenCallback(
                        this@RewardAdUnitImp,
                        adClose,
                        rewardEarned,
                        reward,
                        key
                    )
                // show() runs only when availableForShow() allows it; the reward listener only
                // records that the reward was earned.
                if (availableControl.availableForShow())
                    reward.rewardInterAd?.show(activity) { rewardEarned.element = true }
            }

            override fun loadedNotFound() {
                closeDialog()
                // If the timeout already fired while nothing was loaded, it has reported failure,
                // so no dialog is opened that nobody will close.
                if (isTimeOut.element)
                    return
                dialog = DialogInterLoading(activity)
                dialog?.show()
            }

            override fun exception() {
                closeDialog()
                // On a loader error the request ends at once: the dialog closes, pending timeouts
                // are cancelled, and the caller gets adClose(false).
                jobTimeOut.coroutineContext.cancelChildren()
                adClose(false)
            }
        })
    }

    private fun getAndShowReward(
        key: String,
        activity: Activity,
        adClose: (adClose: Boolean) -> Unit
    ) {
        // Same flow as getAndShowRewardInter, but it uses RewardLoader, RewardTimeOut and the
        // rewardAd field.
        val rewardEarned = Ref.BooleanRef()
        val isTimeOut = Ref.BooleanRef()
        startTimeOut(AdUnitType.REWARD, adClose, timeOutShort, RewardTimeOut(isTimeOut))
        rewardLoader.getLoadedReward(key, object : BaseLoader.CallBack {
            override fun rewardComplete(reward: AdGms) {
                closeDialog()
                if (isTimeOut.element) {
                    isTimeOut.element = false
                    return
                }
                reward.rewardAd?.fullScreenContentCallback =
                    RewardFullScreenCallback(
                        this@RewardAdUnitImp,
                        adClose,
                        rewardEarned,
                        reward,
                        key
                    )
                if (availableControl.availableForShow())
                    reward.rewardAd?.show(activity) { rewardEarned.element = true }
            }

            override fun loadedNotFound() {
                closeDialog()
                if (isTimeOut.element)
                    return
                dialog = DialogInterLoading(activity)
                dialog?.show()
            }

            override fun exception() {
                closeDialog()
                jobTimeOut.coroutineContext.cancelChildren()
                adClose(false)
            }
        })
    }

    /**
     * Starts preloading in both loaders without a result handler.
     */
    override fun loadAllReward() {
        rewardLoader.loadAllReward()
        rewardInterLoader.loadAllReward()
    }

    private fun startTimeOut(
        adUnitType: AdUnitType,
        adClose: (adClose: Boolean) -> Unit,
        timeOut: Long,
        actionTimeOut: () -> Unit
    ) {
        // Each call launches a separate coroutine in the shared scope; timeOutRoutine receives
        // this unit, the caller's adClose and the timeout action.
        jobTimeOut.launch {
            timeOutRoutine(timeOut, adUnitType, this@RewardAdUnitImp, adClose, actionTimeOut)
        }
    }
}
