package com.evbera.faceapp.filters.videoeditor.common.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Throttle click
 */
var timestampLastClick = 0L

fun View.setOnClickListenerWithProtect(onClick: (View) -> Unit, qualificationTime: Long = 1000) {
    // The timestamp is per listener, so each view throttles independently.
    var timestampLastClick = 0L
    setOnClickListener {
        // Если между двумя нажатиями на кнопку прошло менее `qualificationTime`: вон из метода
        if (SystemClock.elapsedRealtime() - timestampLastClick < qualificationTime) return@setOnClickListener

        // Если же времени прошло не меньше `qualificationTime`, вызываем метод `onClick()`
        timestampLastClick = SystemClock.elapsedRealtime()
        onClick(this)
    }
}

fun View.setOnClickListenerWithProtect(onClick: (View) -> Unit) {
    var timestampLastClick = 0L
    setOnClickListener {
        // Если между двумя нажатиями на кнопку прошло менее 1 секунды: вон из метода
        if (SystemClock.elapsedRealtime() - timestampLastClick < 1_000L) return@setOnClickListener

        // Если же времени прошло больше секунды, вызываем метод `onClick()`
        timestampLastClick = SystemClock.elapsedRealtime()
        onClick(this)
    }
}

/**
 * Shares the top-level timestamp, so a click on any view using this blocks all such views for one
 * second.
 */
fun View.setOnClickListenerGlobalWithProtect(onClick: (View) -> Unit) {
    setOnClickListener {
        // Если между двумя нажатиями на кнопку прошло менее 1 секунды: вон из метода
        if (SystemClock.elapsedRealtime() - timestampLastClick < 1_000L) return@setOnClickListener

        // Если же времени прошло больше секунды, вызываем метод `onClick()`
        val clicked = SystemClock.elapsedRealtime()
        timestampLastClick = clicked
        onClick(this)

        // Resets the shared timestamp after a second on the main thread, where clicks write it,
        // and only if no newer click has set it since.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            delay(1_000L)
            if (timestampLastClick == clicked) timestampLastClick = 0L
        }
    }
}

/**
 * Action: set Drawable with animation
 */

fun ImageView.setImageDrawableWithAnimation(drawable: Drawable?, duration: Int = 300) {
    val currentDrawable = this.drawable
    if (currentDrawable == null) {
        this.setImageDrawable(drawable)
    } else {
        // Cross-fades from the old drawable to the new one over duration milliseconds, 300 by
        // default.
        val transitionDrawable = TransitionDrawable(arrayOf(currentDrawable, drawable))
        this.setImageDrawable(transitionDrawable)
        transitionDrawable.startTransition(duration)
    }
}

fun Context.dpToPixel(dp: Int) : Float {
    // Scales by densityDpi over the 160 dpi baseline; 10 dp at 480 dpi gives 30.0 px.
    return dp * (this.resources.displayMetrics.densityDpi / 160f)
}
