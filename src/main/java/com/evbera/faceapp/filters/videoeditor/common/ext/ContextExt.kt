/*
 * Shows short toast messages from any context, either from a string resource id or from ready
 * text.
 */
package com.evbera.faceapp.filters.videoeditor.common.ext

import android.content.Context
import android.widget.Toast

fun Context.showToast(stringId: Int) {
    Toast.makeText(this, resources.getString(stringId), Toast.LENGTH_SHORT).show()
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
