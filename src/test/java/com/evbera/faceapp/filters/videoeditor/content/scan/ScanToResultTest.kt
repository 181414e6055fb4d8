package com.evbera.faceapp.filters.videoeditor.content.scan

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.common.result.Cache
import com.evbera.faceapp.filters.videoeditor.common.result.MediaSaver
import com.evbera.faceapp.filters.videoeditor.common.scan.Camera2SurfaceView
import com.evbera.faceapp.filters.videoeditor.common.scan.ScanResultHelper
import com.evbera.faceapp.filters.videoeditor.content.media.MediaAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Drives the app through AppRun, a fresh run per test, and reads settings back through
 * AppPreferences.
 */
@RunWith(RobolectricTestRunner::class)
class ScanToResultTest {
    private val run = AppRun()
    private val prefs by lazy { AppPreferences(run.context) }

    /**
     * Touches start at (20, 20); with dy = 300 the y goes 20, 170, 320 at t = 0, 50 and 100 ms, as
     * f is 0, 0.5 and 1.
     */
    private fun swipe(dx: Float, dy: Float) {
        val layout = run.view<View>(R.id.camera_layout)
        val (x, y) = 20f to 20f
        listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 50, MotionEvent.ACTION_UP to 100).forEach { (action, t) ->
            val f = t / 100f
            layout.dispatchTouchEvent(MotionEvent.obtain(0, t.toLong(), action, x + dx * f, y + dy * f, 0))
        }
    }

    /** Swipe, countdown 3-2-1, then frames until the result screen. */
    private fun scan(dx: Float, dy: Float, scanLine: Int): Camera2SurfaceView =
        countdown(dx, dy, scanLine).also { cameraView ->
            run.framesUntil(cameraView) { run.destination == R.id.previewResultFragment }
        }

    /** Swipe and countdown 3-2-1; the scan then runs on the returned camera view. */
    private fun countdown(dx: Float, dy: Float, scanLine: Int): Camera2SurfaceView {
        swipe(dx, dy)
        val layout = run.view<ViewGroup>(R.id.camera_layout)
        // The swipe's camera view is taken as the layout's last child.
        val cameraView = layout.getChildAt(layout.childCount - 1) as Camera2SurfaceView
        run.surfaceReady(cameraView)
        val timer = run.view<TextView>(R.id.tv_timer)
        // Each idle(1) moves one tick: the timer reads 3, 2, then 1, and the next tick hides it
        // and shows the scan line.
        listOf("3", "2", "1").forEach {
            run.idle(1)
            assertEquals(it, timer.text.toString())
        }
        run.idle(1)
        assertEquals(View.GONE, timer.visibility)
        assertEquals(View.VISIBLE, run.view<View>(scanLine).visibility)
        return cameraView
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoScanFromSwipeDownToTheResultThenSavedToTheGallery() {
        run.start()
        // The gallery tab asks for storage first.
        run.tap(R.id.btn_gallery)
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        run.answerPermissions(granted = true)
        assertFalse(dialog.isShowing)

        run.tap(R.id.btn_fab)
        run.answerPermissions(granted = true)
        assertEquals(R.id.scanFragment, run.destination)
        // The test expects progress 12 to be stored as speed 2.4.
        run.view<SeekBar>(R.id.speed_seek_bar).progress = 12
        assertEquals(2.4f, prefs.scanSpeed)
        // Home and back keeps the speed the user chose.
        run.controller.pause().stop().start().resume()
        run.idle(1)
        assertEquals(2.4f, prefs.scanSpeed)
        // The default camera is "1" (see aCameraErrorFallsBackToTheBackCamera), so one switch
        // stores 0.
        run.tap(R.id.change_camera)
        run.idle(1)
        assertEquals(0, prefs.cameraId)

        val cameraView = scan(0f, 300f, R.id.scan_line)
        // The camera view's copy, watermarked (not premium) and halved, is cached and shown.
        val photo = BitmapFactory.decodeFile(Cache.file(run.context).path)
        assertEquals(cameraView.width / 2, photo.width)
        val watermark = run.context.getColor(R.color.watermark)
        // Corner pixel (20, 20) has the watermark colour and the centre does not, so the watermark
        // is not a tint over the whole photo.
        assertEquals(watermark, photo.getPixel(20, 20))
        assertNotEquals(watermark, photo.getPixel(photo.width / 2, photo.height / 2))
        assertTrue(run.view<ImageView>(R.id.image_view).drawable != null)

        // Save: after the rewarded ad the photo goes into the gallery folder.
        run.tap(R.id.btn_save_to_gallery)
        // Saving finishes off the main thread, so the folder is polled until it holds one file.
        run.waitFor { File(MediaSaver.DOWNLOAD_MEDIA_FOLDER).list()?.size == 1 }
        // single() also fails if the save wrote more than one file.
        val saved = File(MediaSaver.DOWNLOAD_MEDIA_FOLDER).listFiles()!!.single()
        assertTrue(saved.name.endsWith("${MediaSaver.CODE_WARP}.jpg"))
        assertEquals(R.id.scanFragment, run.destination)

        // Back on the media screen the gallery tab lists it.
        run.tap(R.id.back_button)
        assertEquals(R.id.mediaFragment, run.destination)
        run.tap(R.id.btn_gallery)
        val adapter = run.view<RecyclerView>(R.id.rv_content).adapter as MediaAdapter
        assertEquals(1, adapter.itemCount)
    }

    /** The scan screen in video mode, every permission granted. */
    private fun startInVideoMode() {
        run.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        run.start()
        run.tap(R.id.btn_fab)
        assertEquals(R.id.scanFragment, run.destination)
        run.tap(R.id.scan_type_video)
        assertFalse(prefs.scanTypeIsPhoto)
    }

    /** A video scan to its result screen; the shadow recorder writes no file, so this writes the encoder's output. */
    private fun videoScan(): String {
        scan(300f, 0f, R.id.scan_line_vertical)
        // The 16 bytes only give the deletion checks a file to look for; mkdirs because the folder
        // may not exist yet.
        return prefs.filePath.also { File(it).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) } }
    }

    private fun back() {
        // Idling after back lets navigation settle before the destination is read.
        run.activity.onBackPressed()
        run.idle()
    }

    @Test
    fun videoScanFromSwipeRightIsRecordedPlayedAndDroppedUnsaved() {
        startInVideoMode()
        val path = videoScan()
        assertTrue(path.startsWith(MediaSaver.DOWNLOAD_MEDIA_FOLDER_VIDEO) && path.endsWith("${MediaSaver.CODE_WARP}.mp4"))
        val video = run.view<VideoView>(R.id.video_view)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(path, shadowOf(video).videoURIString)

        // What the encoder wrote goes when the result screen goes unsaved.
        back()
        assertEquals(R.id.scanFragment, run.destination)
        assertFalse(File(path).exists())
    }

    @Test
    fun anEarlierUnsavedResultGoesWithItsOwnVideoAndLeavesTheSavedRestartedOne() {
        startInVideoMode()
        val first = videoScan()
        run.tap(R.id.btn_restart)
        val second = videoScan()
        run.tap(R.id.btn_save_to_gallery)
        // The save returns to the scan screen asynchronously.
        run.waitFor { run.destination == R.id.scanFragment }

        // Back to the first result, which plays its own video, then back past it.
        back()
        assertEquals(first, shadowOf(run.view<VideoView>(R.id.video_view)).videoURIString)
        back()
        assertEquals(R.id.scanFragment, run.destination)
        // Only the unsaved result's file goes; the saved one stays on disk.
        assertFalse(File(first).exists())
        assertTrue(File(second).exists())
    }

    @Test
    fun deniedCameraPermissionShowsTheToast() {
        run.start()
        run.tap(R.id.btn_fab)
        run.answerPermissions(granted = false)
        assertEquals(run.context.getString(R.string.message_camera_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.mediaFragment, run.destination)
    }

    /** The scan screen, the camera granted. */
    private fun scanScreen(cameras: Int = 2): Camera2SurfaceView {
        run.grant(Manifest.permission.CAMERA)
        run.start(cameras)
        run.tap(R.id.btn_fab)
        assertEquals(R.id.scanFragment, run.destination)
        return cameraView()
    }

    /**
     * single() fails if more than one camera view sits in the layout.
     */
    private fun cameraView() = run.view<ViewGroup>(R.id.camera_layout).children.single() as Camera2SurfaceView

    @Test
    fun onADeviceWithOneCameraTheScreenOpensIt() {
        // The front camera (the default) isn't there: the screen falls back to the back camera.
        val cameraView = scanScreen(cameras = 1)
        assertEquals("0", cameraView.cameraId)
        assertEquals(0, prefs.cameraId)
        run.surfaceReady(cameraView)
    }

    @Test
    fun aCameraErrorFallsBackToTheBackCamera() {
        assertEquals("1", scanScreen().cameraId)
        // Setting this value raises a camera error on the screen.
        Camera2SurfaceView.onError.value = true
        run.idle()
        assertEquals("0", cameraView().cameraId)
        assertEquals(0, prefs.cameraId)
    }

    @Test
    fun aResumedScreenShowsOneCameraViewAndTheOldOnesThreadsEnd() {
        val first = scanScreen()
        // The threads are taken before pause so the replaced view's own threads can be checked.
        val threads = run.threads(first)
        run.controller.pause().resume()
        run.idle()
        assertNotSame(first, cameraView())
        threads.forEach {
            // The join is bounded so a thread that never ends fails the assert instead of hanging
            // the test.
            it.join(5000)
            assertFalse(it.name, it.isAlive)
        }
    }

    @Test
    fun leavingDuringTheCountdownStartsNoScan() {
        scanScreen()
        swipe(0f, 300f)
        run.idle(1)
        back()
        assertEquals(R.id.mediaFragment, run.destination)
        // Five ticks cover the whole 3-2-1 countdown, so a scan not cancelled on leaving would
        // have moved the screen on.
        run.idle(5)
        assertEquals(R.id.mediaFragment, run.destination)
    }

    @Test
    fun theScanLineMovesOnTheMainThread() {
        scanScreen()
        val cameraView = countdown(0f, 300f, R.id.scan_line)
        val line = run.view<View>(R.id.scan_line)
        run.framesUntil(cameraView) { line.translationY > 0f }
        val y = line.translationY
        // A frame alone leaves the line where it is; it moves only once the main looper runs.
        run.frame(cameraView)
        assertEquals(y, line.translationY)
        run.idle()
        assertTrue(line.translationY > y)
    }

    @Test
    @Config(shadows = [DevicePixelCopy::class])
    fun leavingWhileTheResultIsCopiedKeepsTheAppRunning() {
        // finish is static; clearing it keeps a value from an earlier test from passing for this
        // copy.
        DevicePixelCopy.finish = null
        scanScreen()
        val cameraView = countdown(0f, 300f, R.id.scan_line)
        run.framesUntil(cameraView) { DevicePixelCopy.finish != null }
        back()
        assertEquals(R.id.mediaFragment, run.destination)

        val crashes = CopyOnWriteArrayList<Throwable>()
        // A crash on a background thread goes to the default handler, so it is collected here and
        // the old handler is restored afterwards.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // The copy is done: the result is cached, and nothing runs on the screen left.
            DevicePixelCopy.finish!!(PixelCopy.SUCCESS).join(10000)
            run.idle()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(listOf<Throwable>(), crashes)
        assertTrue(Cache.file(run.context).exists())
        assertEquals(R.id.mediaFragment, run.destination)
    }

    @Test
    @Config(shadows = [DevicePixelCopy::class])
    fun aPixelCopyThatThrowsOrFailsAnswersNull() {
        DevicePixelCopy.finish = null
        val answers = CopyOnWriteArrayList<Bitmap?>()
        // Off screen the surface isn't valid: the request throws, and its thread ends.
        val offScreen = SurfaceView(run.context).apply { layout(0, 0, 10, 10) }
        // Only PixelCopier threads started by this call are joined.
        val before = pixelCopiers()
        ScanResultHelper.usePixelCopy(offScreen) { answers += it }
        assertEquals(listOf<Bitmap?>(null), answers)
        (pixelCopiers() - before).forEach {
            it.join(5000)
            assertFalse(it.isAlive)
        }

        // On screen the copy finds no data.
        val onScreen = SurfaceView(run.context)
        // Set as an activity's content, the surface is attached to a window.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(onScreen)
        run.idle()
        ScanResultHelper.usePixelCopy(onScreen) { answers += it }
        DevicePixelCopy.finish!!(PixelCopy.ERROR_SOURCE_NO_DATA)
        // The failed copy answers asynchronously.
        run.waitFor { answers.size == 2 }
        assertEquals(listOf<Bitmap?>(null, null), answers)
    }

    private fun pixelCopiers() = Thread.getAllStackTraces().keys.filter { it.name == "PixelCopier" }.toSet()
}
