/*
 * Converts integer sizes using the system-wide display metrics rather than a context's resources.
 */
package com.evbera.faceapp.filters.videoeditor.common.ext

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts dp to pixels.
 */
val Int.toPx: Int
    get() {
        val metrics = Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), metrics)
            .toInt()
    }

/**
 * Multiplies by density as toPx does, then truncates: at density 1.5, 3 gives 4.
 */
val Int.toDp: Int
    get() = (this.times(Resources.getSystem().displayMetrics.density)).toInt()
