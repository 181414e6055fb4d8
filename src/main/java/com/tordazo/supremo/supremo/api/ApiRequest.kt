package com.tordazo.supremo.supremo.api

import com.tordazo.supremo.supremo.api.model.ApiApp
import com.tordazo.supremo.supremo.api.model.ReportModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The ads config server: the application's ad configuration and the usage reports.
 */
interface ApiRequest {
    /**
     * appId fills the path segment of the request.
     */
    @GET("api/application/{appId}")
    fun getApplication(@Path("appId") appId: String): Call<ApiApp>

    /**
     * The report goes as the request body; the reply body is read as a String.
     */
    @POST("api/application/{appId}/report")
    fun sendReport(@Path("appId") appId: String, @Body report: ReportModel): Call<String>
}
