package com.tordazo.supremo.supremo.base

import com.tordazo.supremo.supremo.app
import com.tordazo.supremo.supremo.buildSupremo
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.storage.PrefUtils
import com.tordazo.supremo.supremo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReporterTest {

    @Test
    fun logsAreCountedUnderTheirKeyCodesAndSentAtStart() {
        val prefs = PrefUtils(app)
        prefs.saveException(99)
        // The build sends the saved report (to a server that does not answer) and clears it.
        buildSupremo()
        waitFor { prefs.getListKeyAndCount().none { it.first == "99" } }

        val reporter = Reporter()
        reporter.saveLog("Global Action: start load, INTERSTITIAL, inter, id-1", AdUnitType.INTERSTITIAL)
        reporter.saveLog("Global Action: loaded, INTERSTITIAL, inter, id-1", AdUnitType.INTERSTITIAL)
        reporter.saveLog("Global Action: loaded, INTERSTITIAL, inter, id-1", AdUnitType.INTERSTITIAL)
        reporter.saveLog("Global Action: show, BANNER, banner", AdUnitType.BANNER)
        reporter.saveLog("Global Action: failed to load, REWARD, reward, id-2, 3", AdUnitType.REWARD)
        reporter.saveLog("Action: call show, REWARD, reward", AdUnitType.REWARD)

        // Action code, then the unit's id: start load 1, loaded 2, show 3, failed 4 + the error code.
        assertEquals(
            mapOf("13" to 1, "23" to 2, "35" to 1, "74" to 1),
            prefs.getListKeyAndCount().filter { it.second > 0 }.toMap()
        )
    }
}
