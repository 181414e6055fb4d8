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
            // The Camera opened here is not released, so it stays held by this process after a
            // true result; any failure to open returns false.
            Camera.open()
            true
        } catch (e: Exception) {
            false
        }
    }

}
