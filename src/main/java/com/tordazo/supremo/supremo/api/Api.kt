/*
 * Fetches an app's ad configuration and sends reports over Retrofit, with every HTTP timeout taken
 * from supremoData.timeOutApi. getData stores the caller's CallBackApi, enqueues the request and
 * starts a coroutine watchdog. Whichever of response, failure or watchdog comes first reports and
 * clears callBackApi, so the later ones find it cleared and stay silent. A successful body is
 * merged into supremoData by ConverterApiModel before onResponse receives it, while sendReport
 * only logs its outcome.
 */
package com.tordazo.supremo.supremo.api

import android.content.Context
import com.tordazo.supremo.supremo.api.model.ApiApp
import com.tordazo.supremo.supremo.api.model.ConverterApiModel
import com.tordazo.supremo.supremo.api.model.ReportModel
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.utils.Logger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class Api(private val context: Context, private val supremoData: SupremoData) {

    /**
     * Receives the outcome of a getData request; the pending instance is held in callBackApi until
     * one outcome consumes it.
     */
    interface CallBackApi {
        fun onResponse(supremoData: SupremoData)
        fun onFailed(exception: String)
    }

    /**
     * Set by getData and cleared by whichever outcome reports first; the watchdog compares its
     * captured callback against this by identity to tell whether its request is still pending.
     */
    private var callBackApi: CallBackApi? = null

    /**
     * Runs the watchdog coroutines on the IO dispatcher; a successful getData response cancels
     * this whole scope.
     */
    private val timeOutJob = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Built on first use, so timeOutApi is read once at that point, e.g. 3000 gives 3000 ms each
     * for connect, read and write; the scalars converter is listed first so Call<String> bodies
     * are read as plain text, with Gson for the rest.
     */
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder().run {
            connectTimeout(supremoData.timeOutApi, TimeUnit.MILLISECONDS)
            readTimeout(supremoData.timeOutApi, TimeUnit.MILLISECONDS)
            writeTimeout(supremoData.timeOutApi, TimeUnit.MILLISECONDS)
            build()
        }
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            // The config server's address is a setting; runs and tests point it elsewhere.
            .baseUrl(System.getProperty("supremo.api.url", "https://sprm.dev"))
            .build()
    }

    private val api: ApiRequest by lazy {
        retrofit.create(ApiRequest::class.java)
    }

     fun sendReport(
        reportModel: ReportModel,
    ) {
        val call: Call<String> = api.sendReport(
            supremoData.supremoAppId,
            reportModel,
        )

        onBodyReport(call)
    }

    /**
     * Only a null body or a transport error is logged; any non-null body is dropped without a
     * check.
     */
    private fun onBodyReport(typeRequest: Call<String>) {

        // A report has no callback of its own: its timeout and failure leave a pending getData alone.
        startTimeOutHandler(null)

        typeRequest.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (response.body() == null) {
                    onFailure(call, Throwable("body of response is null"))
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                Logger.log(Logger.API,"report onFailure ${t.message}")
            }
        })
    }

    fun getData(callBackApi: CallBackApi) {

        val call: Call<ApiApp> = api.getApplication(
            appId = supremoData.supremoAppId
        )

        // Must be set before onBody, which hands this same instance to the watchdog for its
        // identity check.
        this.callBackApi = callBackApi

        onBody(call)
    }

    private fun onBody(
        typeRequest: Call<ApiApp>
    ) {
        startTimeOutHandler(callBackApi)

        typeRequest.enqueue(object : Callback<ApiApp> {
            override fun onResponse(call: Call<ApiApp>, response: Response<ApiApp>) {
                Logger.log(Logger.API,"onResponse ${response.body()}")
                // Retrofit gives a null body for non-2xx responses, so HTTP errors also take the
                // onFailure path.
                if (response.body() != null) {

                    val apiModel = ConverterApiModel(response.body()!!, supremoData)

                    // Stops the pending watchdog delay so it cannot report a timeout after this
                    // success.
                    timeOutJob.cancel()
                    callBackApi?.onResponse(apiModel.getSupremoModel())
                    callBackApi = null
                } else {
                    onFailure(call, Throwable("body of response is null"))
                }
            }

            override fun onFailure(call: Call<ApiApp>, t: Throwable) {
                Logger.log(Logger.API,"onFailure ${t.message}")
                callBackApi?.onFailed(t.message.toString())
                callBackApi = null
            }
        })
    }

    // Reports a timeout to callBack once the configured API timeout has elapsed, if its request is
    // still pending.
    private fun startTimeOutHandler(callBack: CallBackApi?) {
        with(timeOutJob) {
            launch {

                Logger.log(Logger.API,"timeOut + ${supremoData.timeOutApi}")

                // Milliseconds, the same unit as the OkHttp timeouts above.
                delay(supremoData.timeOutApi)

                // Silent when the request has already answered or failed (callBackApi cleared or
                // replaced); cleared after reporting, so the request's own later failure reports nothing.
                if (callBack != null && callBack === callBackApi) {
                    callBack.onFailed("timeOut + ${supremoData.timeOutApi}")
                    callBackApi = null
                }
            }
        }
    }
}
