package com.tordazo.supremo.supremo.units.reward

import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.utils.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Scope of the pending show timeouts; a shown ad cancels its children.
 */
internal class RewardAdUnitJobTimeOut : CoroutineScope by CoroutineScope(Dispatchers.IO + Job())

/**
 * Marks a rewarded ad request as timed out.
 */
internal class RewardTimeOut(private val isTimeOut: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        // A shared Ref, so whoever holds the same Ref sees the timeout after this runs.
        isTimeOut.element = true
    }
}

/**
 * Marks a rewarded interstitial request as timed out.
 */
internal class RewardInterTimeOut(private val isTimeOut: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        isTimeOut.element = true
    }
}

/**
 * After timeOut ms without a shown ad: closes the loading dialog, reports false and marks the
 * request as timed out, on the main thread.
 */
internal suspend fun timeOutRoutine(
    timeOut: Long,
    adUnitType: AdUnitType,
    rewardAdUnit: RewardAdUnitImp,
    adClose: (adClose: Boolean) -> Unit,
    actionTimeOut: () -> Unit
) {
    // Cancelling the scope's children during this delay ends the routine, so nothing is reported.
    delay(timeOut)
    // The scope runs on IO; the dialog and adClose touch the UI, so they run on the main thread.
    withContext(Dispatchers.Main) {
        Logger.log(Logger.ACTION_TIME_OUT, adUnitType)
        rewardAdUnit.closeDialog()
        adClose(false)
        actionTimeOut()
    }
}
