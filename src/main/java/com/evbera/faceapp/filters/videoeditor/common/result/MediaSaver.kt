package com.evbera.faceapp.filters.videoeditor.common.result

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

/**
 * Writes results into the gallery folders that ImageLoader lists, and removes them.
 */
class MediaSaver(private val context: Context) {

    /**
     * Saves the photo as a JPEG named by the time and CODE_WARP in DOWNLOAD_MEDIA_FOLDER, creating
     * the folder, and tells the media scanner about it.
     */
    fun saveImage(bitmap: Bitmap) {
        val folder = File(DOWNLOAD_MEDIA_FOLDER)
        // Creates Pictures/TimeWarpScan/ on the first save; a folder that already exists is left
        // as it is.
        folder.mkdirs()
        // Millisecond time keeps the names apart: 123456789 gives 123456789_timewarp.jpg.
        val file = File(folder, "${System.currentTimeMillis()}$CODE_WARP.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // Without the scan, the new photo would not appear in the gallery until the next media
        // scan.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    }

    /**
     * Removes the file at path; a path with no file does nothing.
     */
    fun deleteFile(path: String) {
        val file = File(path)
        // isFile leaves directories and missing paths alone, and the scanner is told only after a
        // real delete.
        if (file.isFile && file.delete()) {
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
        }
    }

    companion object {
        /**
         * Photos: the app's own folder in Pictures. Read each time, since the storage path can
         * change while the process lives.
         */
        val DOWNLOAD_MEDIA_FOLDER: String
            get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .absolutePath + "/TimeWarpScan/"

        /**
         * Videos are recorded straight into DCIM, shared with other apps; their names end with
         * CODE_WARP + ".mp4", which is how ImageLoader tells them apart.
         */
        val DOWNLOAD_MEDIA_FOLDER_VIDEO: String
            get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .absolutePath + "/"

        val CODE_WARP = "_timewarp"
    }
}
