package com.evbera.faceapp.filters.videoeditor.common.api

object ConfigApi {
    /**
     * Base URL for ApiVideo; Retrofit requires it to end with a slash. A setting: the JVM system
     * property timewarp.video.url, read on each use; without it, the address below.
     */
    val VIDEO_URL: String
        get() = System.getProperty("timewarp.video.url", "https://videos.example")
}
