/*
 * Gson maps the id, name and url fields of each JSON video record into this class.
 */
package com.evbera.faceapp.filters.videoeditor.common.api

import com.google.gson.annotations.SerializedName

data class VideoModelApi(
    @SerializedName("id") val id: Int,
    @SerializedName("name")  val name: String,
    @SerializedName("url") val url: String
)
