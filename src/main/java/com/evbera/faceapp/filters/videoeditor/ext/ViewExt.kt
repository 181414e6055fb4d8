/*
 * Installs a click listener that drops any click arriving within 600 ms of the previous click.
 */
package com.evbera.faceapp.filters.videoeditor.ext

import android.view.View

fun View.setDebounceClickListener(action: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 600) action(v)
            // This is updated even for dropped clicks, so steady rapid tapping keeps being ignored
            // until a pause.
            lastClickTime = now
        }
    })
}
