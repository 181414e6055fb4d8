package com.evbera.faceapp.filters.videoeditor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Debounces clicks: an accepted click blocks others until the action and the delay both finish.
 */
class ClickHandler(internal val delayMillis: Long) {

    private var lastClickTime: Long = 0
    internal var isHandlingClick: Boolean = false
    private var clickJob: Job? = null

    fun handleClick(action: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastClickTime

        // A click within delayMillis of the last accepted one is dropped even once handling has
        // ended.
        if (isHandlingClick || timeDiff <= delayMillis) {
            // If we're currently handling a click or if the time between clicks is less than or equal to the minimum interval, ignore this click
            return
        }

        lastClickTime = currentTime
        isHandlingClick = true

        // A new click is only accepted after the flag clears, so the previous job has normally
        // finished here.
        clickJob?.cancel()  // Cancel the previous job if it's not completed
        // Each click launches in a fresh scope, so nothing cancels the job when its caller goes
        // away.
        clickJob = CoroutineScope(Dispatchers.Main).launch {
            // The action runs 500 ms after the click, so a blocked period lasts 500 ms plus the
            // action plus delayMillis.
            delay(500)  // Short pause before running the action
            action()
            delay(delayMillis)  // Wait for the specified delay before allowing another click
            // Stays true if the action throws, which blocks all later clicks on this handler.
            isHandlingClick = false
        }
    }
}
