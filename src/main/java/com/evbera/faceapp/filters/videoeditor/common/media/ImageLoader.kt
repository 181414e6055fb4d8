/*
 * Scans two download folders named in MediaSaver and turns each matching file into a content entry
 * whose preview and full content are both its absolute path.
 */
package com.evbera.faceapp.filters.videoeditor.common.media

import com.evbera.faceapp.filters.videoeditor.common.result.MediaSaver

import java.io.File

class ImageLoader {

    fun loadLocalGallery(): ArrayList<ContentModel> {
        val mediaFolder = File(MediaSaver.DOWNLOAD_MEDIA_FOLDER)
        if (mediaFolder.exists()) {
            // The extension match is case-sensitive, so photo.JPG is skipped; listFiles gives null
            // if the folder cannot be listed, and the safe call below then leaves the list empty.
            val files = mediaFolder.listFiles { _, name ->
                name.endsWith(".jpg") || name.endsWith(".jpeg") ||
                        name.endsWith(".png") || name.endsWith(".gif")
            }
            val list: ArrayList<ContentModel> = ArrayList()
            // Ids count from 0 in listing order, which File.listFiles does not guarantee.
            var i = 0
            files?.forEach { file ->
                list.add(
                    ContentModel(
                        id = i,
                        fullContent = file.absolutePath,
                        preview = file.absolutePath,
                        viewType = ContentViewType.VIEW_TYPE_CONTENT.value,
                    )
                )
                i++
            }
            return list
        } else {
            return arrayListOf()
        }
    }

    fun loadLocalGalleryVideo(): ArrayList<ContentModel> {
        val mediaFolder = File(MediaSaver.DOWNLOAD_MEDIA_FOLDER_VIDEO)
        if (mediaFolder.exists()) {
            // Only names ending in MediaSaver.CODE_WARP followed by .mp4 are taken; other mp4
            // files are ignored.
            val files = mediaFolder.listFiles { _, name ->
                name.endsWith(MediaSaver.CODE_WARP + ".mp4")
            }
            val list: ArrayList<ContentModel> = ArrayList()
            var i = 0
            files?.forEach { file ->
                list.add(
                    ContentModel(
                        id = i,
                        fullContent = file.absolutePath,
                        preview = file.absolutePath,
                        viewType = ContentViewType.VIEW_TYPE_CONTENT.value,
                    )
                )
                i++
            }
            return list
        } else {
            return arrayListOf()
        }
    }

    /**
     * Images come first, then videos, and ids restart in each part, so 3 images and 2 videos give
     * ids 0, 1, 2, 0, 1.
     */
    fun getAllFiles(): ArrayList<ContentModel> {
        val result = loadLocalGallery()
        result.addAll(loadLocalGalleryVideo())
        return result
    }
}
