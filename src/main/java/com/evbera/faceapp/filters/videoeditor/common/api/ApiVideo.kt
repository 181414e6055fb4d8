/*
 * Wraps a lazily built Retrofit client and exposes the video list as a cold Flow.
 */
package com.evbera.faceapp.filters.videoeditor.common.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiVideo{

    /**
     * Built on first collection, so the base URL is read once per instance.
     */
    private val retrofit by lazy {
        val okHttpClient = OkHttpClient.Builder()
            .build()

        Retrofit.Builder()
            .baseUrl(ConfigApi.VIDEO_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val api : ApiRequest by lazy {
        retrofit.create(ApiRequest::class.java)
    }

    /**
     * Each collection sends one fresh request, and any error reaches the collector.
     */
    fun getVideo():Flow<List<VideoModelApi>> = flow {
        emit(api.getVideo())
    }

}
