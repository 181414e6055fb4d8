package com.tordazo.supremo.supremo.base

import com.tordazo.supremo.supremo.utils.BaseUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Ad calls made before the SDK is ready; each runs once on the main thread after its delay.
 */
internal class StackCallAd {
    fun addCall(action: () -> Unit, delayMs: Long) {
        // Each call gets its own coroutine, so delays run side by side, not one after another.
        BaseUtils.scopeMain.launch {
            delay(delayMs)
            action()
        }
    }
}
