package com.evbera.faceapp.filters.videoeditor.common.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Turns flings on the view into swipe callbacks: right, up (top) and down (bottom). A swipe counts
 * when it travels more than SWIPE_THRESHOLD px along its main axis faster than
 * SWIPE_VELOCITY_THRESHOLD px/s; left swipes call nothing.
 */
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, GestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onSwipeRight() {}

    open fun onSwipeTop() {}

    /**
     * A swipe down; by default it goes on to onSwipeDown, the name the scan screen overrides.
     */
    open fun onSwipeBottom() {
        onSwipeDown()
    }

    open fun onSwipeDown() {}

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        // Claiming the down event is what lets the detector see the rest of the gesture.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // With no start event there is nothing to measure, so no swipe is reported.
            if (e1 == null) return false
            val diffX = e2.x - e1.x
            val diffY = e2.y - e1.y
            // The larger movement decides the axis, so a diagonal fling counts as one swipe at
            // most.
            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // A left swipe still returns true, consuming the fling though no callback
                    // runs.
                    if (diffX > 0) onSwipeRight()
                    return true
                }
            } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                // Screen y grows downward, so a positive diffY is a swipe down.
                if (diffY > 0) onSwipeBottom() else onSwipeTop()
                return true
            }
            return false
        }
    }

    companion object {
        /**
         * Both are in raw pixels, not dp, so the distance needed varies with screen density.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
