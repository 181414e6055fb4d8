package com.evbera.faceapp.filters.videoeditor.common.result

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import java.io.File

object FileHelper {

    interface OnDeleteFileListener {
        fun onDeleteSuccess()
        fun onDeleteError()
    }

    /**
     * Deletes a gallery file. The app's own files go at once; a file the platform guards (another
     * install's file under scoped storage) is deleted through the media store, with the system's
     * confirmation started on launcher, whose result the caller handles. Anything else reports an
     * error.
     */
    fun deleteFile(
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        activity: Activity,
        file: File,
        listener: OnDeleteFileListener
    ) {
        // A file the app may write to goes at once. The scan drops it from the media index so the
        // gallery stops listing it.
        if (file.delete()) {
            MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, null)
            listener.onDeleteSuccess()
            return
        }
        val uri = findMediaUri(activity, file)
        // With no media store row, or before Android 10, there is no other way to delete the file.
        if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            listener.onDeleteError()
            return
        }
        try {
            // From Android 11 the system asks the user; the outcome comes back through launcher,
            // not listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val request = MediaStore.createDeleteRequest(activity.contentResolver, listOf(uri))
                launcher.launch(IntentSenderRequest.Builder(request.intentSender).build())
            } else if (activity.contentResolver.delete(uri, null, null) > 0) {
                listener.onDeleteSuccess()
            } else {
                listener.onDeleteError()
            }
        } catch (e: RecoverableSecurityException) {
            // Android 10 asks the user through the exception's own confirmation.
            launcher.launch(IntentSenderRequest.Builder(e.userAction.actionIntent.intentSender).build())
        } catch (e: Exception) {
            // Any other failure, including a SecurityException that cannot be recovered, counts as
            // an error.
            listener.onDeleteError()
        }
    }

    /**
     * Looks the file up by its absolute path, among videos for .mp4 names and among images
     * otherwise. Null when no row matches.
     */
    private fun findMediaUri(activity: Activity, file: File): Uri? {
        val collection = if (file.name.endsWith(".mp4")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        activity.contentResolver.query(
            collection,
            arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.DATA} = ?",
            arrayOf(file.absolutePath),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) return ContentUris.withAppendedId(collection, cursor.getLong(0))
        }
        return null
    }
}
