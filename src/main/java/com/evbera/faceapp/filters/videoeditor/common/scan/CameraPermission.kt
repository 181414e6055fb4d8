package com.evbera.faceapp.filters.videoeditor.common.scan

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * This only checks the permission; it never asks the user for it.
 */
object CameraPermission {

    /**
     * Only the camera permission is checked; audio and storage are asked for with it but not
     * required here.
     */
    fun hasCameraPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
}
