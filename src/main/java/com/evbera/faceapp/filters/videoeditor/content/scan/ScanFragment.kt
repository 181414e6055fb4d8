/*
 * Shows a live camera preview and runs a directional "scan" recording, then hands a captured still
 * to a preview screen. Each resume rebuilds a Camera2SurfaceView inside cameraLayout and wires the
 * controls: photo/video type, speed seek bar, camera swap, back, and swipe gestures. A swipe down
 * or right rebuilds the view with a scan direction, hides the controls and starts a countdown on a
 * main-thread Handler, after which recording starts. The finish signal arrives either from the
 * static callBackFinish or from the view's LiveData, and goes through finishScan, which stops
 * recording once per scan. After an interstitial, handleResult copies the view's pixels,
 * optionally watermarks them, scales and caches the image, and navigates.
 */
package com.evbera.faceapp.filters.videoeditor.content.scan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.tordazo.supremo.supremo.base.Supremo
import com.evbera.faceapp.filters.videoeditor.ClickHandler
import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.ads.AdsHelper
import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerGlobalWithProtect
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.common.result.Cache
import com.evbera.faceapp.filters.videoeditor.common.result.Watermark
import com.evbera.faceapp.filters.videoeditor.common.scan.Camera2SurfaceView
import com.evbera.faceapp.filters.videoeditor.common.scan.ScanResultHelper
import com.evbera.faceapp.filters.videoeditor.common.scan.ScanType
import com.evbera.faceapp.filters.videoeditor.common.utils.PrefUtils
import com.evbera.faceapp.filters.videoeditor.common.utils.setSelectPhoto
import com.evbera.faceapp.filters.videoeditor.common.utils.setSelectVideo
import com.evbera.faceapp.filters.videoeditor.common.view.OnSwipeTouchListener
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.content.media.MediaContentFragment
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentScanBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

class ScanFragment : BaseFragment(R.layout.fragment_scan) {

    private val binding: FragmentScanBinding by viewBinding(FragmentScanBinding::bind)
    /**
     * Current preview; every rebuild closes or detaches the old instance and assigns a new one, so
     * it is briefly null in between. Other methods reach it with both ?. and !!, so they expect
     * setupScreen to have set it.
     */
    var cameraView: Camera2SurfaceView? = null
    private val clickHandler = ClickHandler(1500)
    /**
     * Once-per-scan guard for finishScan: set on the first true finish, reset to false by
     * prepareScan, so a second finish signal for the same scan does not stop recording or show an
     * ad twice.
     */
    private var isFinish = false
    private var isAutoStart = false
    private val prefUtils by lazy { PrefUtils(requireContext()) }
    /**
     * Main-looper handler that drives the countdown; onDestroyView clears all its pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs on every resume. The camera view is built first because the listeners and observers set
     * up afterwards read cameraView.
     */
    private fun setupScreen() {
        setupCameraView()
        setupCameraSpeedLine()
        setupListeners()
        setupSwipeAnimation()
        setUpEventOnBackPressed("MAIN_CHANGE_BACK")
    }

    /**
     * Reopens the camera id saved in userSession, which changeCamera and the error observer
     * update, so the lens chosen before leaving is kept. The view is always built in VERTICAL
     * orientation here.
     */
    private fun setupCameraView() {
        cameraView?.closeCamera()
        binding.cameraLayout.removeView(cameraView)
        val cameraId = userSession.cameraId
        cameraView = Camera2SurfaceView(requireContext(), cameraId, Camera2SurfaceView.VERTICAL)
        binding.cameraLayout.addView(cameraView)
    }

    private fun setupCameraSpeedLine() {
        // This is the inverse of the seek bar mapping, so a stored speed of 2.4 restores progress 12.
        binding.speedSeekBar.progress = (userSession.scanSpeed * 5).roundToInt()
    }

    private fun setupSwipeAnimation() {
        val animationDown: Animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_down)
        binding.swipeDown.startAnimation(animationDown)

        val animationRight: Animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_right)
        binding.swipeRight.startAnimation(animationRight)
    }

    private fun setupListeners() {
        // The watermark label appears only for non-premium users, and tapping it opens the premium
        // screen.
        binding.waterLabel.visibility = if (!TimeWarpApp.isPremium) View.VISIBLE else View.GONE
        binding.scanTypePhoto.setSelectPhoto(userSession.scanTypeIsPhoto)
        binding.scanTypeVideo.setSelectVideo(!userSession.scanTypeIsPhoto)
        // The two type buttons are always set to opposite states, and the choice is stored in
        // userSession.scanTypeIsPhoto.
        binding.scanTypePhoto.setOnClickListenerGlobalWithProtect {
            Event.sendEvent("MAIN_CHANGE_PHOTO")
            Log.d("TIME_WARP_SCAN", "click on camer")
            userSession.scanTypeIsPhoto = true
            binding.scanTypeVideo.setSelectVideo(false)
            binding.scanTypePhoto.setSelectPhoto(true)
        }
        binding.scanTypeVideo.setOnClickListenerGlobalWithProtect {
            userSession.scanTypeIsPhoto = false
            Log.d("TIME_WARP_SCAN", "click on video")
            binding.scanTypeVideo.setSelectVideo(true)
            binding.scanTypePhoto.setSelectPhoto(false)
        }

        binding.waterLabel.setOnClickListener {
            navigateTo(R.id.action_scanFragment_to_premiumFragment)
        }

        binding.backButton.setOnClickListener {
            Log.d("TIME_WARP_SCAN", "backButton")
            Event.sendEvent("MAIN_CHANGE_BACK")
            cameraView?.closeCamera()

            // The camera is closed before the interstitial so it is released even if the ad delays
            // navigation. runCatching covers the case where the ad callback fires after the
            // fragment has detached and requireActivity() throws.
            AdsHelper.showInterWithClickCounter(
                requireActivity(),
                AppPreferences.KEY_CLICK_SCAN_BACK,
                2
            ) {
                runCatching {
                    requireActivity().onBackPressed()
                }
            }
        }
        binding.changeCamera.setOnClickListenerGlobalWithProtect {
            clickHandler.handleClick {
                Log.d("TIME_WARP_SCAN", "change camera")
                Event.sendEvent("MAIN_CHANGE_REFRESH_CAM")
                changeCamera()
            }
        }

        // Swipes are read only while this listener is attached; prepareScan removes it, and the
        // next setupScreen attaches it again.
        binding.cameraLayout.setOnTouchListener(object : OnSwipeTouchListener(requireActivity()) {
            override fun onSwipeRight() {
                super.onSwipeRight()
                Event.sendEvent("MAIN_CHANGE_SWIPE_RIGHT")
                Log.d("TIME_WARP_SCAN", "onSwipeRight")
                // Ignored while the view is recording a scan video. Otherwise it keeps the same
                // camera id, rebuilds the view in HORIZONTAL orientation, and gives it the
                // vertical scan line for a left-to-right scan.
                if (cameraView != null && !cameraView!!.isScanVideo()) {
                    val cameraId = cameraView!!.getCameraId().toInt()
                    binding.cameraLayout.removeView(cameraView)
                    cameraView = null
                    cameraView =
                        Camera2SurfaceView(requireActivity(), cameraId, Camera2SurfaceView.HORIZONTAL)
                    binding.cameraLayout.addView(cameraView)
                    cameraView?.setScanLine(binding.scanLineVertical)
                    prepareScan(ScanType.LEFT_TO_RIGHT)
                }
            }

            override fun onSwipeDown() {
                super.onSwipeDown()
                startSwipeDown()
            }
        })

        binding.speedSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is divided by 5 and clamped to at least 1. For example, progress 12
                // gives 2.4, while progress 3 gives 0.6 and is raised to 1. Any progress change,
                // including the one made by setupCameraSpeedLine, writes the value back. A stored
                // 0.5 therefore becomes progress 3 and is saved again as 1.
                var value = progress / 5f
                if (value < 1f) {
                    value = 1f
                }
                userSession.scanSpeed = value
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                Event.sendEvent("MAIN_CHANGE_SPEED_LINE")
            }
        })
        // The stored speed, 6 (30% of the bar) until the user changes it, so a resume keeps it.
        setupCameraSpeedLine()

        // changeCamera and onError live on Camera2SurfaceView's companion, not on one instance.
        // Removing this fragment's earlier observers first keeps each resume from adding a
        // duplicate that would swap or reset the camera twice.
        Camera2SurfaceView.changeCamera.removeObservers(this)
        Camera2SurfaceView.onError.removeObservers(this)
        Camera2SurfaceView.changeCamera?.observe(this) { isChangeCamera ->
            if (isChangeCamera) {
                changeCamera()
            }
        }

        // Falls back to the back camera and stores it, so the next resume reopens the back camera
        // instead of the failing one.
        Camera2SurfaceView.onError?.observe(this) { isError ->
            if (!isError) return@observe
            // Handled: a later observer is not given this error again.
            Camera2SurfaceView.onError.value = false
            cameraView?.closeCamera()
            binding.cameraLayout.removeView(cameraView)
            cameraView = null
            Log.d("TIME_WARP_SCAN", "back camera by error")
            cameraView =
                Camera2SurfaceView(requireActivity(), BACK_CAMERA, Camera2SurfaceView.VERTICAL)
            userSession.cameraId = BACK_CAMERA
            binding.cameraLayout.addView(cameraView)
        }
    }

    /**
     * Toggles between the two ids: back gives front, front gives back. With no current view, the
     * back id is assumed, so the front camera opens. The new id is saved to userSession so
     * setupCameraView reopens it on resume.
     */
    private fun changeCamera() {
        Log.d("tagDataCam", "changeCamera")
        Log.d("TIME_WARP_SCAN", "change camera method")
        val cameraId = cameraView?.getCameraId()?.toInt() ?: BACK_CAMERA
        cameraView?.closeCamera()
        cameraView?.let {
            binding.cameraLayout.removeView(it)
        }
        cameraView = null
        when (cameraId) {
            BACK_CAMERA -> {
                Log.d("TIME_WARP_SCAN", "frontal camera")
                cameraView =
                    Camera2SurfaceView(
                        requireActivity(),
                        FRONT_CAMERA,
                        Camera2SurfaceView.VERTICAL
                    )
                userSession.cameraId = FRONT_CAMERA
            }
            FRONT_CAMERA -> {
                Log.d("TIME_WARP_SCAN", "back camera")
                cameraView =
                    Camera2SurfaceView(requireActivity(), BACK_CAMERA, Camera2SurfaceView.VERTICAL)
                userSession.cameraId = BACK_CAMERA
            }
        }
        binding.cameraLayout.addView(cameraView)
    }


    /**
     * Same guard and rebuild as the right swipe, but it keeps the VERTICAL orientation, attaches
     * the horizontal scanLine, and scans top to bottom.
     */
    fun startSwipeDown() {
        Log.d("TIME_WARP_SCAN", "back startSwipeDown")
        Event.sendEvent("MAIN_CHANGE_SWIPE_DOWN")
        if (cameraView!!.isScanVideo()) {
            return
        }
        val cameraId = cameraView!!.getCameraId().toInt()
        binding.cameraLayout.removeView(cameraView)
        cameraView = null
        cameraView =
            Camera2SurfaceView(requireActivity(), cameraId, Camera2SurfaceView.VERTICAL)
        binding.cameraLayout.addView(cameraView)
        cameraView?.setScanLine(binding.scanLine)
        prepareScan(ScanType.TOP_TO_BOTTOM)
    }


    /**
     * Switches the screen from idle to scanning: it hides every control that onResume shows again,
     * passes the direction to the view, and schedules the countdown.
     */
    private fun prepareScan(scanType: ScanType) {
        Log.d("TIME_WARP_SCAN", "prepareScan")
        // Removing the swipe listener stops a second swipe from rebuilding the camera view while a
        // scan runs. onResume sets it again through setupScreen().
        binding.cameraLayout.setOnTouchListener(null)
        binding.waterLabel.visibility = if (!TimeWarpApp.isPremium) View.VISIBLE else View.GONE
        binding.changeCamera.visibility = View.GONE
        binding.description.visibility = View.GONE
        binding.swipeDown.clearAnimation()
        binding.swipeRight.clearAnimation()
        binding.swipeDown.visibility = View.GONE
        binding.swipeRight.visibility = View.GONE
        binding.speedSeekBar.visibility = View.GONE
        binding.scanTypePhoto.visibility = View.GONE
        binding.scanTypeVideo.visibility = View.GONE
        binding.speedLineDesc.visibility = View.GONE
        // Set on the freshly built view from the swipe handler, before recording is prepared in
        // startScan.
        cameraView?.setScanType(scanType)

        // Trace of the countdown: each tick shows the value, then decrements it. Values 3, 2 and 1
        // pass the >= 1 check and reschedule. At 0 the timer is hidden in the same tick, the scan
        // line for the direction is shown, and startScan runs, about four seconds after
        // prepareScan.
        val countdown = AtomicInteger(3)
        isFinish = false
        // The static field is replaced on each scan, so only the latest fragment's callback
        // receives the finish.
        Camera2SurfaceView.callBackFinish = Camera2SurfaceView.CallBackFinish {
            Log.d("TIME_WARP_SCAN", "CallBackFinish")
            finishScan(true)
        }

        // Countdown shown once per second before the scan starts
        val runnable = object : Runnable {
            override fun run() {
                binding.tvTimer.text = countdown.get().toString()
                if (countdown.getAndDecrement() >= 1) {
                    handler.postDelayed(this, 1000)
                } else {
                    binding.tvTimer.visibility = View.GONE
                    when (scanType) {
                        ScanType.TOP_TO_BOTTOM -> {
                            binding.scanLine.visibility = View.VISIBLE
                        }
                        ScanType.LEFT_TO_RIGHT -> {
                            binding.scanLineVertical.visibility = View.VISIBLE
                        }
                        else -> {}
                    }
                    startScan()
                }
            }
        }
        // The first tick runs after one second, so the timer keeps its previous text until then.
        handler.postDelayed(runnable, 1000)

        binding.tvTimer.visibility = View.VISIBLE
    }

    private fun startScan() {
        Log.d("TIME_WARP_SCAN", "startScan")
        cameraView?.prepareRecord(binding.lineLayout)
        cameraView?.startRecord()

        try {
            // Marks the view as recording, which makes both swipe handlers return early.
            cameraView!!.setScanVideo(true)
            // Observed with the view's lifecycle, so no update reaches a destroyed view. False
            // values keep the scan lines on top, and true ends the scan.
            cameraView!!.getScanIsFinish().observe(
                viewLifecycleOwner,
                { isFinish -> finishScan(isFinish) }
            )
        } catch (e: Exception) {
        }
    }


    /**
     * false: bringToFront raises each scan line above its siblings in the parent, so the lines
     * stay drawn over the camera preview during recording. true: ends the scan at most once.
     */
    private fun finishScan(isFinish: Boolean) {
        Log.d("TIME_WARP_SCAN", "finishScan")
        try {
            if (!isFinish) {
                binding.scanLineVertical.bringToFront()
                binding.scanLine.bringToFront()
            } else {
                if (this.isFinish) return
                this.isFinish = isFinish
                if (isFinish) {
                    if (isFinish) {
                        cameraView?.stopRecord()
                    }
                    // The result is built only from the interstitial's completion callback, so
                    // navigation waits until the ad is done.
                    AdsHelper.showInter(requireActivity()) {
                        handleResult()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun handleResult() {
        // Pixel copy, watermarking, scaling and the cache write run off the main thread, with the
        // context taken now: the user may leave meanwhile. Navigation is posted back to Main in
        // the view's scope, so it is dropped once the user has left.
        val context = requireContext()
        val viewScope = viewLifecycleOwner.lifecycleScope
        CoroutineScope(Dispatchers.IO + Job()).launch {
            // A null bitmap from the copy ends the work, and no navigation happens.
            ScanResultHelper.usePixelCopy(cameraView!!) {
                it?.let { bitmap ->
                    if (!TimeWarpApp.isPremium) {
                        Watermark.Builder(context, bitmap)
                            .addMargin(32f)
                            .setMaxSizeOfOriginalInPercent(20)
                            .createImage()
                    }
                    val cacheResult = Cache(context)
                    val endImage =
                        ScanResultHelper.matrixBitmap(bitmap, 0.5f)
                    cacheResult.saveImgToCache(endImage, "img")
                    viewScope.launch {
                        val bundle = Bundle()
                        bundle.putBoolean(MediaContentFragment.FROM_SCAN, true)
                        // Passes the inverse of the stored hotVideoWasOpened flag. prefUtils is
                        // first read here, on Main while the view scope is still alive.
                        bundle.putBoolean(MediaContentFragment.HOT_WAS_OPENED, !prefUtils.hotVideoWasOpened)
                        navigateTo(R.id.action_scanFragment_to_previewResultFragment, bundle)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag defaults to false when there are no arguments or the key is absent.
        isAutoStart = arguments?.getBoolean(AUTO_START, false) ?: false
        Event.sendEvent("main_opened")
    }

    /**
     * setupScreen() runs on every resume. Each resume therefore replaces the camera view, closing
     * the old one, and registers listeners and observers anew.
     */
    override fun onResume() {
        super.onResume()
        setupScreen()
        Supremo.showBanner(
            requireActivity(),
            binding.bannerAd,
            KeyAd.BANNER
        )
        // Restores the controls that prepareScan hid and hides both scan lines, so returning
        // mid-scan shows the idle screen.
        binding.changeCamera.visibility = View.VISIBLE
        binding.description.visibility = View.VISIBLE
        binding.swipeDown.visibility = View.VISIBLE
        binding.swipeRight.visibility = View.VISIBLE
        binding.speedSeekBar.visibility = View.VISIBLE
        binding.scanTypePhoto.visibility = View.VISIBLE
        binding.scanTypeVideo.visibility = View.VISIBLE
        binding.speedLineDesc.visibility = View.VISIBLE
        binding.scanLine.visibility = View.GONE
        binding.scanLineVertical.visibility = View.GONE
    }

    override fun onDestroyView() {
        // A countdown still running must not reach the destroyed view or start a scan.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        /**
         * Compared against getCameraId().toInt() and stored in userSession.cameraId.
         */
        private const val FRONT_CAMERA = 1
        private const val BACK_CAMERA = 0
        /**
         * Argument key read as a Boolean in onCreate.
         */
        const val AUTO_START = "AUTO_START" }
}
