package com.evbera.faceapp.filters.videoeditor.common.result

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Keeps the current result image as a PNG in the app's cache folder, under a name, until the next
 * one replaces it.
 */
class Cache(private val context: Context) {

    /**
     * The same name overwrites the earlier file. PNG is lossless, so the quality of 100 is
     * ignored.
     */
    fun saveImgToCache(bitmap: Bitmap, name: String) {
        FileOutputStream(file(context, name)).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * Null when nothing was cached under that name.
     */
    fun getBitmapByFileName(name: String = DEFAULT_NAME): Bitmap? =
        BitmapFactory.decodeFile(file(context, name).absolutePath)

    companion object {
        /** The name the scan and the gallery cache the result under. */
        const val DEFAULT_NAME = "img"

        // Writing, reading and sharing all go through here, so a name always maps to "name.png" in
        // cacheDir; "img" gives img.png.
        fun file(context: Context, name: String = DEFAULT_NAME) = File(context.cacheDir, "$name.png")
    }
}
