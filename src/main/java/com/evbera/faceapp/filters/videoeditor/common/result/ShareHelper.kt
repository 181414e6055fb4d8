package com.evbera.faceapp.filters.videoeditor.common.result

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider

/**
 * Shares the cached result image (Cache) through the app's FileProvider.
 */
class ShareHelper(private val context: Context) {

    /**
     * Sends the image to the app with that package name; an empty name, or an app that is not
     * installed, opens the system chooser for any app.
     */
    fun shareBitmap(packageName: String) {
        // The authority must match the FileProvider declared as packageName + ".provider". The URI
        // points at Cache's default img.png.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", Cache.file(context))
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if (packageName.isNotEmpty()) {
            try {
                // The copy carries the package, so the intent given to the chooser below still
                // offers every app.
                context.startActivity(Intent(intent).setPackage(packageName))
                return
            } catch (e: ActivityNotFoundException) {
            }
        }
        context.startActivity(Intent.createChooser(intent, null))
    }
}
