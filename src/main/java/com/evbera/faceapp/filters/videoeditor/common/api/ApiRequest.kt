/*
 * Declares the single GET endpoint that returns a list of video records.
 */
package com.evbera.faceapp.filters.videoeditor.common.api

import retrofit2.http.GET

interface ApiRequest {

    @GET("yet-another")
    suspend fun getVideo(): List<VideoModelApi>
}
