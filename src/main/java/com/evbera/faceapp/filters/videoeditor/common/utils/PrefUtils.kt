/*
 * Keeps two boolean flags in one private SharedPreferences file, which is opened on the first
 * property access. Each setter writes through one shared editor and applies the change without
 * blocking.
 */
package com.evbera.faceapp.filters.videoeditor.common.utils

import android.content.Context
import android.content.SharedPreferences

class PrefUtils(private val context: Context) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    private val editor: SharedPreferences.Editor by lazy {
        preferences.edit()
    }

    var onBoardShowed: Boolean
        get() = preferences.getBoolean(ON_BOARD_IS_SHOWED, false)
        set(value) {
            editor.putBoolean(ON_BOARD_IS_SHOWED, value).apply()
        }

    /**
     * Reads true until it is first written, while onBoardShowed reads false until then.
     */
    var hotVideoWasOpened: Boolean
        get() = preferences.getBoolean(HOT_VIDEO_OPENED, true)
        set(value) {
            editor.putBoolean(HOT_VIDEO_OPENED, value).apply()
        }

    companion object {
        private const val HOT_VIDEO_OPENED = "HOT_VIDEO_OPENED"
        private const val PREF_NAME = "APP_MODULE_UTILS"
        private const val ON_BOARD_IS_SHOWED = "ON_BOARD_IS_SHOWED"
    }
}
