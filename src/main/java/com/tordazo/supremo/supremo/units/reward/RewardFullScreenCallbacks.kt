package com.tordazo.supremo.supremo.units.reward

import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.cancelChildren

/**
 * Show events of a rewarded (or rewarded interstitial) ad: a shown ad stops the timeout; once it
 * is closed adClose gets whether the reward was earned, the ad is marked as used and the rewarded
 * ads load again.
 */
internal open class RewardFullScreenCallback(
    private val rewardAdUnit: RewardAdUnitImp,
    private val adClose: (adClose: Boolean) -> Unit,
    private val rewardEarned: Ref.BooleanRef,
    private val reward: AdGms,
    private val key: String,
    private val adUnitType: AdUnitType = AdUnitType.REWARD
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        // Cancels the pending timeOutRoutine, so it cannot close the dialog or report false for an
        // ad that did show.
        rewardAdUnit.jobTimeOut.coroutineContext.cancelChildren()
        rewardAdUnit.closeDialog()
        Logger.log(Logger.ACTION_SHOW, adUnitType, key)
        RewardAdUnit.showing = true
    }

    /**
     * rewardEarned is a shared Ref read only at dismissal, so a reward granted while the ad was on
     * screen counts.
     */
    override fun onAdDismissedFullScreenContent() = closed(rewardEarned.element)

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        rewardAdUnit.jobTimeOut.coroutineContext.cancelChildren()
        closed(false)
    }

    /**
     * Shared by dismissal and a failed show, so the flag and dialog are reset and adClose runs
     * exactly once per ending.
     */
    private fun closed(result: Boolean) {
        RewardAdUnit.showing = false
        rewardAdUnit.closeDialog()
        adClose(result)
        wasShowing(reward)
        rewardAdUnit.loadAllReward()
    }

    protected open fun wasShowing(reward: AdGms) = rewardAdUnit.rewardLoader.rewardWasShowing(reward)
}

internal class RewardInterFullScreenCallback(
    private val rewardAdUnit: RewardAdUnitImp,
    adClose: (adClose: Boolean) -> Unit,
    rewardEarned: Ref.BooleanRef,
    reward: AdGms,
    key: String
) : RewardFullScreenCallback(rewardAdUnit, adClose, rewardEarned, reward, key, AdUnitType.REWARD_INTER) {

    /**
     * Marks the ad used in the rewarded interstitial list instead of the rewarded one.
     */
    override fun wasShowing(reward: AdGms) = rewardAdUnit.rewardInterLoader.rewardWasShowing(reward)
}
