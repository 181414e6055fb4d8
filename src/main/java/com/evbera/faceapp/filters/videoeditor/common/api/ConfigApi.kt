package com.evbera.faceapp.filters.videoeditor.common.api

object ConfigApi {
    /**
     * Base URL for ApiVideo; Retrofit requires it to end with a slash.
     */
    const val VIDEO_URL = "https://videos.example"
}
