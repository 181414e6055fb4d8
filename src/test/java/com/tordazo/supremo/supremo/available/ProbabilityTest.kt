package com.tordazo.supremo.supremo.available

import android.content.Context
import com.tordazo.supremo.supremo.app
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CacheStrategy
import com.tordazo.supremo.supremo.model.GmsList
import com.tordazo.supremo.supremo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProbabilityTest {

    private val probability = Probability(app)
    private val prefs = app.getSharedPreferences("SUPREMO_SHARED_PREFERENCESdefault_storage", Context.MODE_PRIVATE)

    private fun unit(probability: Int, startWithAds: Boolean) = AdUnitModel(
        AdUnitType.INTERSTITIAL, GmsList.getList(listOf("id"), null, AdUnitType.INTERSTITIAL, "k"),
        "k", probability, true, CacheStrategy.FULL, startWithAds
    )

    /** One check with the stored show count set to count; waits for the check's own count update. */
    private fun check(unit: AdUnitModel, type: String, count: Int): Boolean {
        prefs.edit().putInt(type + "k", count).commit()
        val result = probability.checkProbability(unit)
        waitFor { prefs.getInt(type + "k", 0) != count }
        return result
    }

    private fun shows(unit: AdUnitModel, times: Int) = (1..times).count { probability.checkProbability(unit) }

    @Test
    fun probabilityRules() {
        // 0..10: of every ten shows, the first `probability` show, or with a late start the last ones.
        val default3 = unit(3, true)
        assertEquals(listOf(true, true, false, false, true), listOf(0, 1, 2, 8, 9).map { check(default3, "DEFAULT", it) })
        val late3 = unit(3, false)
        assertEquals(listOf(false, false, true, true, true, false), listOf(0, 5, 6, 7, 8, 9).map { check(late3, "DEFAULT", it) })

        // 11..19: every (last digit + 1)-th show; a late start skips the very first one.
        val every3 = unit(12, true)
        assertEquals(listOf(true, false, false, true), listOf(0, 1, 2, 3).map { check(every3, "PERIODICITY", it) })
        val lateEvery3 = unit(12, false)
        assertEquals(false, check(lateEvery3, "PERIODICITY", 0))
        assertEquals(2, prefs.getInt("PERIODICITYk", 0))

        // 20..29: last digit in tens of percent, at least 1%; 30 and above: calculatePercent(50), so 1%.
        assertTrue(shows(unit(29, true), 400) in 320..400)
        assertTrue(shows(unit(20, true), 400) in 0..20)
        assertTrue(shows(unit(35, true), 400) in 0..20)
        assertTrue(probability.checkProbability(null))
    }
}
