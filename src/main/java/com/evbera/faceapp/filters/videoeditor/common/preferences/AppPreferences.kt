/*
 * Reads and writes app settings in a private SharedPreferences file named APP_PREFERENCES. Typed
 * properties cover the camera, scan type, scan speed and file path, and each returns a fixed
 * default when nothing is stored. setInt and getInt store any int under a key the caller supplies,
 * such as the click keys, and read 0 when nothing is set.
 */
package com.evbera.faceapp.filters.videoeditor.common.preferences

import android.content.Context
import android.content.SharedPreferences
import android.hardware.Camera
import androidx.core.content.edit

class AppPreferences(context: Context) {

    companion object {

        private const val PREFERENCES_NAME = "APP_PREFERENCES"

        /**
         * Key for cameraId, which is stored as an int camera id, not as a boolean.
         */
        const val CAMERA_IS_FRONT = "CAMERA_IS_FRONT"
        const val APP_LANGUAGE = "APP_LANGUAGE"
        const val SCAN_SPEED = "SCAN_SPEED"
        const val SCAN_TYPE_IS_PHOTO = "SCAN_TYPE_IS_PHOTO"
        const val FILE_PATH = "FILE_PATH"

        const val KEY_CLICK_HOME_MENU = "KEY_CLICK_HOME_MENU"
        const val KEY_CLICK_HOME_HOT_VIDEOS = "KEY_CLICK_HOME_HOT_VIDEOS"
        const val KEY_CLICK_HOME_START_RECORD = "KEY_CLICK_HOME_START_RECORD"

        const val KEY_CLICK_SCAN_BACK = "KEY_CLICK_SCAN_BACK"
        const val KEY_CLICK_SCAN_GALLERY = "KEY_CLICK_SCAN_GALLERY"

        const val KEY_CLICK_PREVIEW_BACK = "KEY_CLICK_PREVIEW_BACK"
        const val KEY_CLICK_PREVIEW_SAVE_TO_GALLERY = "KEY_CLICK_PREVIEW_SAVE_TO_GALLERY"

        const val KEY_CLICK_VIDEO_PREVIEW_BACK = "KEY_CLICK_VIDEO_PREVIEW_BACK"
        const val KEY_CLICK_VIDEO_PLAY_NEXT = "KEY_CLICK_VIDEO_PLAY_NEXT"
        const val KEY_CLICK_VIDEO_PLAY_PREVIOUS = "KEY_CLICK_VIDEO_PLAY_PREVIOUS"

        const val KEY_CLICK_IN_GALLERY = "KEY_CLICK_IN_GALLERY"
        const val KEY_CLICK_IN_HOT_VIDEO = "KEY_CLICK_IN_HOT_VIDEO"

        private const val DEFAULT_LANGUAGE = ""
    }

    private var mPrefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Defaults to CAMERA_FACING_FRONT when no id has been saved.
     */
    var cameraId: Int
        set(cameraId) = mPrefs.edit { putInt(CAMERA_IS_FRONT, cameraId).apply() }
        get() = mPrefs.getInt(CAMERA_IS_FRONT, Camera.CameraInfo.CAMERA_FACING_FRONT)

    var filePath: String
        set(path) = mPrefs.edit { putString(FILE_PATH, path).apply() }
        get() = mPrefs.getString(FILE_PATH, "") ?: ""

    /**
     * Treated as photo mode by default.
     */
    var scanTypeIsPhoto: Boolean
        set(isPhoto) = mPrefs.edit { putBoolean(SCAN_TYPE_IS_PHOTO, isPhoto).apply() }
        get() = mPrefs.getBoolean(SCAN_TYPE_IS_PHOTO, true)

    /**
     * Reads 6 until a speed has been saved.
     */
    var scanSpeed: Float
        set(speed) = mPrefs.edit { putFloat(SCAN_SPEED, speed).apply() }
        get() = mPrefs.getFloat(SCAN_SPEED, 6F)

    fun setAppLanguage(langCode: String) = mPrefs.edit { putString(APP_LANGUAGE, langCode).apply() }

    // Falls back to the system locale when no language has been saved
    fun getAppLanguage(context: Context) = mPrefs.getString(APP_LANGUAGE, DEFAULT_LANGUAGE)
            .takeIf { it!!.isNotEmpty() }
            ?: context.resources.configuration.locales[0].language

    /**
     * Writes through the edit extension, which applies the change when the block ends.
     */
    fun setInt(key: String, value: Int) = mPrefs.edit { putInt(key, value) }

    /**
     * Returns 0 for a key that was never set, so a counter read before any write starts at 0.
     */
    fun getInt(key: String) = mPrefs.getInt(key, 0)
}
