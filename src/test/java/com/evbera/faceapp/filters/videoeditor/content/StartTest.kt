package com.evbera.faceapp.filters.videoeditor.content

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.AppProcess
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.common.utils.PrefUtils
import com.evbera.faceapp.filters.videoeditor.videoserver.HotVideoServer
import com.tordazo.supremo.supremo.units.open.OpenAdUnit
import com.tordazo.supremo.supremo.withSilentConfigServer
import java.io.File
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** Lets the main looper run until the activity has started the next one. */
    private fun nextStarted(activity: android.app.Activity): Intent {
        // 200 rounds with a 25 ms sleep allow about 5 s. The sleep lets background threads move
        // on; idle runs what they posted to the main thread.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("nothing started")
    }

    @Test
    fun startShowsTheSplashInterstitialThenOnboarding() {
        assertNotNull(ApplicationProvider.getApplicationContext<TimeWarpApp>())
        // Marks a first launch in this process. The splash clears the flag once it starts the next
        // screen.
        LoadingActivity.start = true
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        val intent = nextStarted(loading)

        assertEquals(FoundationActivity::class.java.name, intent.component!!.className)
        assertFalse(LoadingActivity.start)
        val foundation = Robolectric.buildActivity(FoundationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = foundation.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        // A first launch lands on onboarding.
        assertEquals(R.id.onBoardFragment, navHost.navController.currentDestination!!.id)

        // A second start in the same process goes straight on.
        val again = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        // With the flag already cleared, the splash starts the next screen during setup, with no
        // idling needed.
        assertEquals(FoundationActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    /** The ads library's log of the full-screen ads of [type] shown. */
    private fun adsShown(type: String) =
        ShadowLog.getLogsForTag("SUPREMO_LOGGER").count { it.msg.startsWith("Global Action: show, $type") }

    @Test
    fun theAppComingBackFromTheBackgroundShowsOneOpenAd() {
        LoadingActivity.start = true
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup()
        val intent = nextStarted(loading.get())
        // As Android switches them: the splash pauses, the next screen shows, the splash stops and goes.
        loading.pause()
        val foundation = Robolectric.buildActivity(FoundationActivity::class.java, intent).setup()
        loading.stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A cold start shows the splash interstitial but no open ad.
        assertEquals(0, adsShown("OPEN"))

        // Stopping the only activity sends the process to the background. The 1 s idle lets the
        // lifecycle library's delayed stop event through.
        foundation.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        foundation.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Coming back shows exactly one open ad, and it is not left showing.
        assertEquals(1, adsShown("OPEN"))
        assertFalse(OpenAdUnit.isShowing())
    }

    @Test
    fun aConfigServerThatNeverAnswersShowsTheSplashAndStartsTheAppOnce() {
        withSilentConfigServer {
            LoadingActivity.start = true
            val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
            nextStarted(loading)
            // Past the library's own timeout and OkHttp's read timeout, both of timeOutApi.
            repeat(80) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
            // The timeout does not start the app a second time.
            assertNull(shadowOf(loading).nextStartedActivity)
            // The splash interstitial is shown once, even though config never arrives.
            assertEquals(1, adsShown("INTERSTITIAL"))
        }
    }

    @Test
    fun laterStartOpensTheHotVideosInTheSavedLanguageAndBackThereClosesTheApp() {
        // Port 0 lets the system choose a free port.
        val server = HotVideoServer(File("../stubs/videos"), 0).apply { start() }
        // This property points the app's video requests at the local server.
        System.setProperty("timewarp.video.url", server.baseUrl())
        val app = ApplicationProvider.getApplicationContext<TimeWarpApp>()
        // A saved language plus finished onboarding make this a later start, not a first launch.
        AppPreferences(app).setAppLanguage("de")
        PrefUtils(app).onBoardShowed = true

        val foundation = Robolectric.buildActivity(FoundationActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = foundation.findViewById<RecyclerView>(R.id.rv_content)
        try {
            // Waits up to about 5 s for the list to fill from the server.
            repeat(200) { if ((list.adapter?.itemCount ?: 0) == 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        } finally {
            // This runs in finally, so even a failed wait resets the address and stops the server.
            System.setProperty("timewarp.video.url", "http://127.0.0.1:9/")
            server.stop()
        }

        assertEquals("de", foundation.resources.configuration.locales[0].language)
        // The saved language also becomes the default locale, not only the activity's
        // configuration.
        assertEquals("de", Locale.getDefault().language)
        val navHost = foundation.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        assertEquals(R.id.mediaFragment, navHost.navController.currentDestination!!.id)
        assertEquals(3, list.adapter!!.itemCount)
        assertNull(ShadowDialog.getLatestDialog())
        // Back on the media screen ends the process with exit code 0.
        assertEquals(0, AppProcess.exitOf { foundation.onBackPressed() })
    }
}
