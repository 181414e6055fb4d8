/*
 * Describes one gallery or feed entry parsed by Gson, where the JSON key video fills fullContent,
 * and marks whether it is content or an ad slot.
 */
package com.evbera.faceapp.filters.videoeditor.common.media

import com.google.gson.annotations.SerializedName

data class ContentModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("preview")
    var preview: String = "",
    @SerializedName("video")
    var fullContent: String = "",
    val viewType: Int = ContentViewType.VIEW_TYPE_CONTENT.value,
) {
    fun getNativeAdsItem(): ContentModel {
        return ContentModel(
            viewType = ContentViewType.VIEW_TYPE_ADS.value,
        )
    }
}
