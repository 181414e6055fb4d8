package com.tordazo.supremo.supremo.api

import com.tordazo.supremo.supremo.api.model.ApiAdUnit
import com.tordazo.supremo.supremo.api.model.ApiApp
import com.tordazo.supremo.supremo.api.model.ConverterApiModel
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CatchStrategy
import com.tordazo.supremo.supremo.model.GmsList
import com.tordazo.supremo.supremo.model.SupremoData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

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
            "inter", 10, true, CatchStrategy.FULL, true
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
}
