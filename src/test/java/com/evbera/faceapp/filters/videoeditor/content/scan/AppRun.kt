package com.evbera.faceapp.filters.videoeditor.content.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.scan.Camera2SurfaceView
import com.evbera.faceapp.filters.videoeditor.common.utils.PrefUtils
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.LoadingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * The app started the way a user starts it (past onboarding), and the device's part of a run: a
 * back and a front camera (or the back one alone), the system's answer to a permission request, the
 * camera view's surface and camera frames.
 */
class AppRun {
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var controller: ActivityController<FoundationActivity>
    lateinit var activity: FoundationActivity

    /**
     * With 0 seconds only tasks already due run; the clock does not move.
     */
    fun idle(seconds: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /** Lets background work (camera thread, IO, pixel copy) finish until [done] holds. */
    fun waitFor(done: () -> Boolean) {
        // Up to 1000 rounds with 10 ms real sleep, about ten seconds, so threads outside the main
        // looper can finish.
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** [cameras]: the back camera, then the front one. */
    fun start(cameras: Int = 2): AppRun {
        // Ids "0" and "1"; take(cameras) with 1 leaves the back camera alone.
        listOf("0" to CameraMetadata.LENS_FACING_BACK, "1" to CameraMetadata.LENS_FACING_FRONT).take(cameras).forEach { (id, facing) ->
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
                set(CameraCharacteristics.LENS_FACING, facing)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                set(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, Size(640, 480)).build()
                )
            }
            shadowOf(context.getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
        }
        // A new process: the camera view's shared live data has no observers left by the tests before.
        listOf(Camera2SurfaceView.onError, Camera2SurfaceView.changeCamera).forEach { data ->
            @Suppress("UNCHECKED_CAST")
            val observers = field(data, LiveData::class.java, "mObservers") as Iterable<Map.Entry<Observer<in Boolean>, Any>>
            // map copies the keys into a list first, so removing observers does not change the map
            // being iterated.
            observers.map { it.key }.forEach(data::removeObserver)
        }
        PrefUtils(context).onBoardShowed = true
        // Without this flag the splash does not go on to FoundationActivity.
        LoadingActivity.start = true
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor { shadowOf(loading).nextStartedActivity?.also { next = it } != null }
        controller = Robolectric.buildActivity(FoundationActivity::class.java, next).setup()
        activity = controller.get()
        idle()
        return this
    }

    /**
     * grantPermissions is on the application's shadow, hence the cast.
     */
    fun grant(vararg permissions: String) = shadowOf(context as android.app.Application).grantPermissions(*permissions)

    /** The user answers the system's permission prompt. */
    fun answerPermissions(granted: Boolean) {
        val prompt = shadowOf(activity).nextStartedActivityForResult.intent
        val names = prompt.getStringArrayExtra(PERMISSION_NAMES)!!
        // Granted before the result arrives, so a permission check agrees with the answer.
        if (granted) grant(*names)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested name gets the same answer.
        val answer = Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, IntArray(names.size) { result })
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, answer)
        idle()
    }

    val destination: Int
        get() = (activity.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment)
            .navController.currentDestination!!.id

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    /** A tap; protected buttons take one tap a second, so the clock moves on first. */
    fun tap(id: Int) {
        // One second of looper time clears the tap guard left by the previous tap.
        idle(1)
        view<View>(id).performClick()
        idle()
    }

    /** The system creates the camera view's surface, once the view is laid out. */
    fun surfaceReady(cameraView: SurfaceView) {
        // Lets the view lay out first, so the size passed to surfaceChanged is not zero.
        idle()
        val holder = Shadow.extract<ShadowSurfaceView>(cameraView).fakeSurfaceHolder
        // The camera thread handles surfaceCreated before surfaceChanged is sent, in the order a
        // device delivers them.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        cameraThreadIdle(cameraView)
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, cameraView.width, cameraView.height)
        cameraThreadIdle(cameraView)
    }

    private fun cameraThreadIdle(cameraView: SurfaceView) {
        val handler = field(cameraView, Camera2SurfaceView::class.java, "cameraHandler") as Handler
        // The camera thread has its own looper; idling the main looper does not run it.
        shadowOf(handler.looper).idle()
    }

    /** The camera view's threads: the camera thread and the camera's callback thread. */
    fun threads(cameraView: SurfaceView) = listOf("cameraHandler", "mHandler")
        .map { (field(cameraView, Camera2SurfaceView::class.java, it) as Handler).looper.thread }

    /** The camera sends frames to the view's camera texture until [done] holds. */
    fun framesUntil(cameraView: SurfaceView, done: () -> Boolean) {
        waitFor {
            // One frame per round until the check holds.
            sendFrame(cameraView)
            done()
        }
    }

    /** The camera sends one frame, which the camera thread draws; the main thread doesn't run. */
    fun frame(cameraView: SurfaceView) {
        sendFrame(cameraView)
        cameraThreadIdle(cameraView)
    }

    private fun sendFrame(cameraView: SurfaceView) {
        val renderer = field(cameraView, Camera2SurfaceView::class.java, "videoRenderer")!!
        val texture = field(renderer, renderer.javaClass, "surfaceTexture") as SurfaceTexture
        // The static method that delivers a new frame from native code to the texture's frame
        // listener.
        val post = SurfaceTexture::class.java.getDeclaredMethod("postEventFromNative", WeakReference::class.java)
        post.isAccessible = true
        post.invoke(null, WeakReference(texture))
    }

    private companion object {
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }

    private fun field(owner: Any, type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}

/**
 * The device's pixel copy (a test's shadow): a view that isn't on screen has no valid surface, so
 * its request throws; a request on screen finishes when the test calls [finish] with the result (a
 * test sets it to null first), which answers on the returned listener thread.
 */
@Implements(PixelCopy::class)
class DevicePixelCopy {
    companion object {
        /**
         * Set on the thread that makes the request and read by the test thread.
         */
        @Volatile
        var finish: ((Int) -> Thread)? = null

        @JvmStatic
        @Implementation
        fun request(source: SurfaceView, dest: Bitmap, listener: PixelCopy.OnPixelCopyFinishedListener, listenerThread: Handler) {
            // require throws IllegalArgumentException for a view that isn't attached.
            require(source.isAttachedToWindow) { "Surface isn't valid" }
            // Nothing answers until the test calls finish; a later request replaces an earlier
            // unfinished one.
            finish = { result ->
                listenerThread.post { listener.onPixelCopyFinished(result) }
                listenerThread.looper.thread
            }
        }
    }
}
