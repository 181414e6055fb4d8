/*
 * Names the two media sources, each passing its own name as value.
 */
package com.evbera.faceapp.filters.videoeditor.common.media

enum class MediaType(
    value: String,
) {
    HOT_VIDEO("HOT_VIDEO"),
    GALLERY("GALLERY"),
}
