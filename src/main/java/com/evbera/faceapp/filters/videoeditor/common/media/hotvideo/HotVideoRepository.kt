/*
 * Reads a JSON list of content models from the app assets, then copies each model's preview and
 * full-video asset into the cache directory and points the model at the cached copy.
 * loadHotVideosAsync only fills the cache, on the IO dispatcher. getHotVideos does the same work
 * on the calling thread and returns the models with their file names replaced by absolute cache
 * paths. Both go through getFileFromAssets, which skips the copy when the cached file already
 * exists, so an earlier load makes later getHotVideos calls cheap.
 */
package com.evbera.faceapp.filters.videoeditor.common.media.hotvideo

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evbera.faceapp.filters.videoeditor.common.media.ContentModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HotVideoRepository {

    fun loadHotVideosAsync(context: Context) {

        val scope = CoroutineScope(Dispatchers.IO)
        // The coroutine only fills the cache; nothing is returned to the caller, so the model list
        // must still come from getHotVideos.
        scope.launch {
            val hotVideoJSonList = getHotVideosFromJson(context)
            with(hotVideoJSonList) {
                this.forEach {
                    getFileFromAssets(context, it.preview, HotVideoType.PREVIEW).absolutePath
                    getFileFromAssets(context, it.fullContent, HotVideoType.VIDEO).absolutePath
                }
            }

        }

    }

    /**
     * The JSON read and any first-time copies run on the calling thread. Each model's preview and
     * fullContent asset names are replaced in place, so "a.jpg" becomes the absolute path of a.jpg
     * inside cacheDir.
     */
    fun getHotVideos(context: Context): ArrayList<ContentModel> = getHotVideosFromJson(context).apply {

        forEach {
            it.preview = getFileFromAssets(context, it.preview, HotVideoType.PREVIEW).absolutePath
            it.fullContent =
                getFileFromAssets(context, it.fullContent, HotVideoType.VIDEO).absolutePath

        }
    }

    // Copies the asset into the cache directory once and returns the cached file
    private fun getFileFromAssets(context: Context, fileName: String, hotVideoType: HotVideoType) =
        File(context.cacheDir, fileName).apply {
            // Each copy goes to its own temporary file, renamed to the cached name only once it is
            // whole, so a copy still running or cut short is never taken for the cached file.
            if (!this.exists()) File.createTempFile(fileName, null, context.cacheDir).let { copy ->
                copy.outputStream().use { cache ->
                    when (hotVideoType) {
                        // The asset path is the type's folder plus fileName, e.g. PREVIEW with
                        // "a.jpg" opens hotvideo/preview/a.jpg, while the cached copy keeps only
                        // the bare name.
                        HotVideoType.PREVIEW -> "$LOCAL_PREVIEW_FOLDER$fileName"
                        HotVideoType.VIDEO -> "$LOCAL_VIDEO_FOLDER$fileName"
                    }.also {
                        context.assets.open(it).use { open ->
                            open.copyTo(cache)
                        }
                    }

                }
                copy.renameTo(this)
            }
        }

    private fun getHotVideosFromJson(context: Context): ArrayList<ContentModel> =
        context.assets.open(LOCAL_JSON_FILE).bufferedReader().use {
            // The anonymous TypeToken keeps the generic element type, so Gson builds ContentModel
            // items rather than untyped maps.
            Gson().fromJson(it.readText(), object : TypeToken<ArrayList<ContentModel>>() {}.type)
        }


    private enum class HotVideoType {
        PREVIEW,
        VIDEO
    }

    companion object {
        private const val LOCAL_PREVIEW_FOLDER: String = "hotvideo/preview/"
        private const val LOCAL_JSON_FILE: String = "hotvideo.json"
        private const val LOCAL_VIDEO_FOLDER: String = "hotvideo/fullvideo/"
    }

}
