package com.evbera.faceapp.filters.videoeditor.common.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import androidx.core.app.ActivityCompat

class PermissionHelper(private val context: Context) {

    companion object {
        val PERMISSIONS = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // Returns true as soon as any one of the permissions is granted
    fun checkGrantedPermission(): Boolean {
        PERMISSIONS.forEach {
            if (ActivityCompat.checkSelfPermission(context.applicationContext, it) == PackageManager.PERMISSION_GRANTED) {
                return true
            }
        }
        return false
    }

    fun cameraEnabled(): Boolean {
        return try {
            // The Camera opened here is released at once, so the scan (or another app) can open
            // it; any failure to open returns false.
            Camera.open()?.release()
            true
        } catch (e: Exception) {
            false
        }
    }

}
