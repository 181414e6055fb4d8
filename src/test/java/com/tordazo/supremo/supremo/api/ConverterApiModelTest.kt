package com.tordazo.supremo.supremo.api

import com.sun.net.httpserver.HttpServer
import com.tordazo.supremo.supremo.api.model.ApiAdUnit
import com.tordazo.supremo.supremo.api.model.ApiApp
import com.tordazo.supremo.supremo.api.model.ConverterApiModel
import com.tordazo.supremo.supremo.api.model.ReportModel
import com.tordazo.supremo.supremo.app
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CacheStrategy
import com.tordazo.supremo.supremo.model.GmsList
import com.tordazo.supremo.supremo.model.SupremoData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConverterApiModelTest {

    @After
    fun reset() {
        SupremoData.isEmergency = false
        SupremoData.isActive = true
        SupremoData.loadTime = 5000L
    }

    @Test
    fun serverConfigReplacesTheUnitsAndDropsInvalidOnes() {
        val local = AdUnitModel(
            AdUnitType.INTERSTITIAL, GmsList.getList(listOf("old-1"), null, AdUnitType.INTERSTITIAL, "inter"),
            "inter", 10, true, CacheStrategy.FULL, true
        )
        val api = ApiApp(
            emergency = null, active = false, loadTime = null,
            advertisements = listOf(
                ApiAdUnit("Interstitial", listOf("new-1", "new-2"), 12, true, "inter", false),
                ApiAdUnit("Banner", emptyList(), 10, true, "no_ids", null),
                ApiAdUnit("Rewarded", listOf("r-1"), null, true, "no_probability", null),
                ApiAdUnit("Rewarded", listOf("r-1"), 10, null, "no_active", null),
                ApiAdUnit("Unknown", listOf("u-1"), 5, false, null, null),
            )
        )
        val units = ConverterApiModel(api, SupremoData(arrayListOf(local))).getSupremoModel().listAdUnit

        assertEquals(listOf("inter", ""), units.map { it.key })
        val (inter, unknown) = units
        assertEquals(AdUnitType.INTERSTITIAL, inter.adUnitType)
        assertEquals(12, inter.probability)
        assertFalse(inter.startActionWithAds)
        // Server ids come first; the local list keeps its id at the same place.
        assertEquals(listOf("old-1", "new-2"), inter.listGms.list.map { it.gmsIdLocal })
        assertEquals(AdUnitType.NATIVE, unknown.adUnitType)
        assertTrue(unknown.startActionWithAds && !unknown.isEnable)
        assertFalse(SupremoData.isEmergency)
        assertFalse(SupremoData.isActive)
        assertEquals(5000L, SupremoData.loadTime)
    }

    @Test
    fun aBannerIsFoundAsANormalBannerByNameAndId() {
        val api = ApiApp(null, true, null, listOf(ApiAdUnit("Banner", listOf("b-1"), 10, true, "banner", null)))
        assertEquals(AdUnitType.BANNER, ConverterApiModel(api, SupremoData()).getSupremoModel().listAdUnit.single().adUnitType)
        assertEquals(AdUnitType.BANNER, AdUnitType[5])
    }

    @Test
    fun aReportLeavesThePendingDataRequestAlone() {
        // Loopback config server: data after 1.5 s; the report of app "fails" fails, the other succeeds.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            if (!path.endsWith("/report")) Thread.sleep(1500)
            val body = if (path.endsWith("/report")) "ok" else """{"active":true,"advertisements":[]}"""
            exchange.sendResponseHeaders(if (path == "/api/application/fails/report") 500 else 200, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        val url = System.getProperty("supremo.api.url")
        System.setProperty("supremo.api.url", "http://127.0.0.1:${server.address.port}/")
        val results = mapOf("fails" to CopyOnWriteArrayList<String>(), "succeeds" to CopyOnWriteArrayList<String>())
        fun callBack(appId: String) = object : Api.CallBackApi {
            override fun onResponse(supremoData: SupremoData) { results[appId]!!.add("response") }
            override fun onFailed(exception: String) { results[appId]!!.add("failed") }
        }
        try {
            val apis = results.keys.associateWith { Api(app, SupremoData(supremoAppId = it, timeOutApi = 2000)) }
            // A report that fails while the data is pending.
            apis["fails"]!!.getData(callBack("fails"))
            apis["fails"]!!.sendReport(ReportModel(emptyList()))
            // A report that succeeds, then data that comes after the report's timeout but within its own.
            apis["succeeds"]!!.sendReport(ReportModel(emptyList()))
            Thread.sleep(1000)
            apis["succeeds"]!!.getData(callBack("succeeds"))
            Thread.sleep(2500)
            assertEquals(mapOf("fails" to listOf("response"), "succeeds" to listOf("response")), results)
        } finally {
            System.setProperty("supremo.api.url", url)
            server.stop(0)
        }
    }
}
