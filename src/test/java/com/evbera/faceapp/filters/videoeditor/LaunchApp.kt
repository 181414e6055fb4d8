package com.evbera.faceapp.filters.videoeditor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.LoadingActivity
import com.evbera.faceapp.filters.videoeditor.videoserver.HotVideoServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start command (README): Robolectric, the app's host, launches the launcher activity as
 * Android would, with the hot-video server stand-in on this machine; the main looper runs until the
 * app has reached its first screen, which is printed and saved as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {

    @Test
    fun launch() {
        val server = HotVideoServer(File("../stubs/videos"), 0).apply { start() }
        // Set before any activity is built, so the app's startup sees the local server's address.
        System.setProperty("timewarp.video.url", server.baseUrl())
        try {
            val app = ApplicationProvider.getApplicationContext<TimeWarpApp>()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val loading = Robolectric.buildActivity(LoadingActivity::class.java, launch).setup().get()
            var next: Intent? = null
            // At most 400 rounds of a 25 ms sleep, about 10 s, waiting for LoadingActivity to
            // start the next activity.
            for (i in 0 until 400) {
                shadowOf(Looper.getMainLooper()).idle()
                // Idling runs posted main-thread work; the sleep gives background work time
                // between rounds.
                next = shadowOf(loading).nextStartedActivity ?: run { Thread.sleep(25); null } ?: continue
                break
            }
            // The intent LoadingActivity started, extras included, is handed on as Android would.
            val foundation = Robolectric.buildActivity(FoundationActivity::class.java, next).setup().get()
            // About 1 s more of idling so the first screen's fragments and loads settle before
            // drawing.
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }

            val navHost = foundation.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
            val screen = navHost.navController.currentDestination!!
            val root = foundation.window.decorView
            // For these qualifiers the screen is 720 x 1280 px: 360 x 640 dp at xhdpi's factor of
            // 2.
            val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(shot))
            val file = File("target/start.png").absoluteFile
            file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Time Warp Scan started: ${foundation.javaClass.simpleName}, screen " +
                "${foundation.resources.getResourceEntryName(screen.id)} (${navHost.childFragmentManager.primaryNavigationFragment?.javaClass?.simpleName})")
            println("Screenshot: $file")
        } finally {
            // Stopped on failures too, so the server does not outlive the test.
            server.stop()
        }
    }
}
