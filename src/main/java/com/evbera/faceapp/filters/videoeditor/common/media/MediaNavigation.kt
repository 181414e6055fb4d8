/*
 * Numbered destinations for the app's main navigation, ids 0 to 3.
 */
package com.evbera.faceapp.filters.videoeditor.common.media

enum class MediaNavigation(
    val id: Int,
) {
    HOT_VIDEO(0),
    GALLERY(1),
    SCAN(2),
    SETTINGS(3),
}
