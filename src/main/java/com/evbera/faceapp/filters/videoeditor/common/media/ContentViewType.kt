/*
 * Integer view type codes telling content rows apart from ad rows.
 */
package com.evbera.faceapp.filters.videoeditor.common.media

enum class ContentViewType(
    val value: Int,
) {
    VIEW_TYPE_CONTENT(0),
    VIEW_TYPE_ADS(1),
}
