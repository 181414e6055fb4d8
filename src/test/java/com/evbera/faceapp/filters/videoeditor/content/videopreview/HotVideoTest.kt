package com.evbera.faceapp.filters.videoeditor.content.videopreview

import android.Manifest
import android.app.Application
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.media.hotvideo.HotVideoRepository
import com.evbera.faceapp.filters.videoeditor.common.media.hotvideo.HotVideoViewModel
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.LoadingActivity
import com.evbera.faceapp.filters.videoeditor.videoserver.HotVideoServer
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The hot-video jobs from the app's start, on the video server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HotVideoTest {

    /**
     * Serves the files in ../stubs/videos; started before and stopped after each test.
     */
    private lateinit var server: HotVideoServer
    private lateinit var navHost: NavHostFragment
    private val served = listOf("blue.mp4", "green.mp4", "red.mp4")

    @Before
    fun startServer() {
        server = HotVideoServer(File("../stubs/videos"), 0).apply { start() }
        // The app reads its video URL from this property.
        System.setProperty("timewarp.video.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        // Pointing the property away means later runs never reach this stopped server.
        System.setProperty("timewarp.video.url", "http://127.0.0.1:9/")
        server.stop()
    }

    private fun url(name: String) = server.baseUrl() + "videos/" + name

    /** Runs the main looper (its clock too) until [done], within a bound. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // 300 rounds give 15 s of looper time and at least 6 s of wall time; the sleep lets the
        // server and background threads progress.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    /**
     * The last fragment is the one on top.
     */
    private fun current(): Fragment = navHost.childFragmentManager.fragments.last()

    private fun destination() = navHost.navController.currentDestination!!.id

    /** Start -> onboarding's three pages -> premium onboarding closed -> media screen's hot-video tab. */
    private fun startToHotVideos(): RecyclerView {
        LoadingActivity.start = true
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        lateinit var next: android.content.Intent
        // The loading screen hands over by starting FoundationActivity; its intent is used to
        // build that activity.
        waitFor("foundation started") { shadowOf(loading).nextStartedActivity?.also { next = it } != null }
        val foundation = Robolectric.buildActivity(FoundationActivity::class.java, next).setup().get()
        navHost = foundation.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        waitFor("onboarding") { destination() == R.id.onBoardFragment }
        // One click per onboarding page, three pages in all.
        repeat(3) { current().requireView().findViewById<View>(R.id.onBoardPageBtn).performClick() }
        waitFor("premium onboarding") { destination() == R.id.premOnboardingFragment }
        current().requireView().findViewById<View>(R.id.btn_close).performClick()
        waitFor("media screen") { destination() == R.id.mediaFragment && current().view != null }
        val list = current().requireView().findViewById<RecyclerView>(R.id.rv_content)
        // Laid-out children are awaited too, since tapFirst needs a view holder at position 0.
        waitFor("hot videos listed") { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        return list
    }

    private fun tapFirst(list: RecyclerView) {
        // taps within a second of the last one are ignored; the list has been up that long
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_preview).performClick()
        waitFor("video preview") { destination() == R.id.videoPreviewFragment && current().view != null }
    }

    private fun playing(): String? =
        current().view?.findViewById<PlayerView>(R.id.video_view)?.player?.currentMediaItem
            ?.localConfiguration?.uri?.toString()

    private fun swipe(view: View, fromY: Float, toY: Float) {
        // All events share down time t and are 10 ms apart at x = 200; 100 to 700 passes y = 400.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to (fromY + toY) / 2, MotionEvent.ACTION_UP to toY)
            .forEachIndexed { i, (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, 200f, y, 0)) }
    }

    /** Players alive: each has its playback thread until it is released. */
    private fun players() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" }

    @Test
    fun hotTabListsTheServedVideosATapPlaysOneSwipesWrapAndBackReturns() {
        val list = startToHotVideos()
        // Players alive before the preview, the baseline for both player checks.
        val before = players()
        val given = ViewModelProvider(current().requireActivity())[HotVideoViewModel::class.java].showRecyclerView.value!!
        assertEquals(served.map(::url), given.map { it.urlVideo })
        assertEquals(served.size, list.adapter!!.itemCount)

        tapFirst(list)
        assertEquals(url("blue.mp4"), current().requireArguments().getString(VideoPreviewFragment.VIDEO_POSITION_ARG))
        waitFor("first video plays") { playing() == url("blue.mp4") }

        // Down from the first wraps to the last, up from the last wraps to the first, up again goes on.
        val frame = current().requireView().findViewById<View>(R.id.frame)
        // 100 to 700 is a swipe down and 700 to 100 a swipe up.
        for ((fromY, toY, expected) in listOf(Triple(100f, 700f, "red.mp4"), Triple(700f, 100f, "blue.mp4"), Triple(700f, 100f, "green.mp4"))) {
            swipe(frame, fromY, toY)
            waitFor("swiped to $expected") { playing() == url(expected) }
        }
        // Swiping must release the earlier players, leaving one more than the baseline.
        waitFor("one player left") { players() == before + 1 }

        current().requireView().findViewById<View>(R.id.back_button).performClick()
        waitFor("back on the media screen") { destination() == R.id.mediaFragment }
        waitFor("the player gone with the preview's view") { players() == before }
    }

    @Test
    fun doItAndTryOpenTheScanWithCameraPermission() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        tapFirst(startToHotVideos())
        current().requireView().findViewById<View>(R.id.btn_do_it).performClick()
        waitFor("scan after do it") { destination() == R.id.scanFragment }

        navHost.requireActivity().onBackPressed()
        waitFor("preview again") { destination() == R.id.videoPreviewFragment && current().view != null }
        current().requireView().findViewById<View>(R.id.btn_try).performClick()
        waitFor("scan after try") { destination() == R.id.scanFragment }
    }

    @Test
    fun tryOpensTheScanWithCameraAndAudioWhileStorageIsDenied() {
        tapFirst(startToHotVideos())
        current().requireView().findViewById<View>(R.id.btn_try).performClick()
        // As on recent Android versions, which always deny the storage permissions.
        val activity = navHost.requireActivity()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Results match the requested permissions by index: the two granted here pass, the last
        // two are denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, 0, -1, -1))
        waitFor("scan after try") { destination() == R.id.scanFragment }
    }

    @Test
    fun aCopyStillRunningIsNotTakenForTheCachedFile() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val test = Thread.currentThread()
        val begun = CountDownLatch(1)
        val goOn = CountDownLatch(1)
        // The start's background copy is slow: it waits once it has begun the first file.
        val slow = object : ContextWrapper(app) {
            var reads = 0
            override fun getAssets(): AssetManager {
                // Only reads off the test thread count; the second one blocks the copy until goOn
                // opens.
                if (Thread.currentThread() != test && ++reads == 2) { begun.countDown(); goOn.await() }
                return super.getAssets()
            }
        }
        HotVideoRepository().loadHotVideosAsync(slow)
        // From here the copy is under way and held.
        begun.await()
        val listed = HotVideoRepository().getHotVideos(app)
        goOn.countDown()
        // The listed preview has the asset's full size, so a half-copied file was not returned.
        assertEquals(app.assets.open("hotvideo/preview/hot_1.gif").use { it.readBytes().size }.toLong(), File(listed[0].preview).length())
    }
}
