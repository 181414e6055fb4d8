package com.tordazo.supremo.supremo.units.reward

import android.app.Activity

interface RewardAdUnit {

    /**
     * True while a rewarded or rewarded interstitial ad is on screen.
     */
    companion object {
        /**
         * Only this module sets it: RewardFullScreenCallback raises it on show and clears it on
         * dismissal or a failed show.
         */
        internal var showing = false

        fun isShowing(): Boolean = showing
    }

    fun loadAllReward()

    /**
     * action gets whether the reward was earned (true as well when ads are blocked); false when no
     * ad could be shown.
     */
    fun showReward(activity: Activity, key: String, action: (isRewarded: Boolean) -> Unit)

    fun showRewardInter(activity: Activity, key: String, action: (isRewarded: Boolean) -> Unit)
}
