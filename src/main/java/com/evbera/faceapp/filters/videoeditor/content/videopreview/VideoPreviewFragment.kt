/*
 * Plays a full-screen, looping video preview with ExoPlayer, lets the user swipe between hot
 * videos, and leads to the scan screen once the camera permission is granted. onViewCreated copies
 * the URL argument into the companion's TEMP_URL, wires the buttons and swipe gestures, and builds
 * a player for that URL after a short delay. A swipe asks HotVideoViewModel for the next or
 * previous video relative to TEMP_URL. Its currentVideo observer stores the new URL in TEMP_URL
 * and rebuilds the player inside an ad-counter callback. onPause flags the screen as hidden, and
 * onResume rebuilds the player from TEMP_URL only when that flag is set.
 */
package com.evbera.faceapp.filters.videoeditor.content.videopreview

import android.Manifest
import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.tordazo.supremo.supremo.base.Supremo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.ads.AdsHelper
import com.evbera.faceapp.filters.videoeditor.common.ext.showToast
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.media.ContentModel
import com.evbera.faceapp.filters.videoeditor.common.media.hotvideo.HotVideoRepository
import com.evbera.faceapp.filters.videoeditor.common.media.hotvideo.HotVideoViewModel
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.common.view.OnSwipeTouchListener
import com.evbera.faceapp.filters.videoeditor.common.permissions.PermissionHelper
import com.evbera.faceapp.filters.videoeditor.common.scan.CameraPermission
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.content.media.MediaContentFragment
import com.evbera.faceapp.filters.videoeditor.content.scan.ScanFragment
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentVideoPreviewBinding
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoPreviewFragment : BaseFragment(R.layout.fragment_video_preview) {

    private val binding: FragmentVideoPreviewBinding by viewBinding(FragmentVideoPreviewBinding::bind)
    private val hotVideoViewModel by viewModels<HotVideoViewModel>()
    private val hotVideoRepository: HotVideoRepository = HotVideoRepository()
    private var hotVideos: java.util.ArrayList<ContentModel> by Delegates.notNull()
    private lateinit var exoPlayer: ExoPlayer
    /**
     * Runs on the main thread and is not tied to the fragment lifecycle. It is cancelled by either
     * camera button and in onDestroy, and once cancelled, a later launch in it starts nothing.
     */
    private val videoScope =  CoroutineScope(Dispatchers.Main)
    /**
     * Set in onPause and cleared in onResume, so the first resume after view creation does not
     * build a second player beside the delayed one.
     */
    private var activityHasBeenHidden = false

    var isFromGallery:Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hotVideos = hotVideoRepository.getHotVideos(requireContext())

        prepareData()
        initActions()
        setUpEventOnBackPressed("VIDEO_PLAYER_BACK")
        // A missing argument yields false, which sends the back button to mediaFragment instead of
        // popping the stack.
        isFromGallery = arguments?.getBoolean(MediaContentFragment.FROM_GALLERY_ARG) ?: false
        // TEMP_URL is read when the coroutine runs, after prepareData has already stored the
        // argument in it.
        videoScope.launch {
            delay(100)
            prepareVideo(TEMP_URL)
        }
        prepareAnimationSwipe()
    }

    private fun prepareData() {
        // Despite its name, this argument holds the URL string later passed to MediaItem.fromUri;
        // the !! below throws NullPointerException when it is absent.
        val videoUrl = arguments?.getString(VIDEO_POSITION_ARG)
        urlVideo = videoUrl!!
        TEMP_URL = videoUrl
    }

    /**
     * Registered in a property initializer, because registerForActivityResult must be called
     * before the fragment reaches the created state.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            // granted only if camera and audio were granted; storage, which recent Android
            // versions always deny, does not decide
            var granted = true
            // Any other false result sets granted to false; an empty result map leaves granted
            // true.
            permissions.entries.forEach {
                if(!it.value && it.key !in PermissionHelper.PERMISSIONS)  granted = it.value
            }

            // Even with permissions granted, navigation also needs PermissionHelper to report a
            // usable camera; otherwise only a toast is shown.
            if (granted) {
                if (PermissionHelper(requireContext()).cameraEnabled()) navigateTo(R.id.action_videoPreviewFragment_to_scanFragment)
                else requireContext().showToast(R.string.message_camera_not_available)
            } else requireContext().showToast(R.string.message_camera_permission_denied)

        }


    private fun initActions() {
        binding.backButton.setOnClickListener {
            Event.sendEvent("VIDEO_PLAYER_BACK_ICON")

                // Navigation runs inside this callback, so it happens only when AdsHelper invokes
                // it after its click counter for this key.
                AdsHelper.showInterWithClickCounter(
                    requireActivity(), AppPreferences.KEY_CLICK_VIDEO_PREVIEW_BACK, 2
                ){
                        if (!isFromGallery) {

                            // This branch runs only when isFromGallery is false, so
                            // SCROLL_TO_GALLERY is always passed as false here.
                            val bundle = bundleOf(MediaContentFragment.SCROLL_TO_GALLERY to isFromGallery)

                            findNavController().navigate(R.id.mediaFragment, bundle)
                        } else {

                            navigateBack()
                        }

                }

        }

        binding.btnTry.setOnClickListener {
            Event.sendEvent("VIDEO_PLAYER_DO_IT")
            // Cancels the pending delayed start so that prepareVideo cannot fire after navigation
            // away has begun.
            videoScope.cancel()
            if (CameraPermission.hasCameraPermission(requireContext())) {
                if (PermissionHelper(requireContext()).cameraEnabled()) {
                    val bundle = bundleOf(ScanFragment.AUTO_START to true)

                    findNavController().navigate(R.id.scanFragment)
                } else requireContext().showToast(R.string.message_camera_not_available)
            } else {
                // Called just before the system permission dialog opens, ahead of the request
                // launch.
                Supremo.skipNextShowOpenAds()
                // The result goes to requestPermissionLauncher, which decides whether to open the
                // scan screen.
                requestPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
        }
        // Mirrors btnTry but navigates through the action from this fragment to the scan screen.
        binding.btnDoIt.setOnClickListener {
            Event.sendEvent("VIDEO_PLAYER_DO_IT")
            videoScope.cancel()
            if (CameraPermission.hasCameraPermission(requireContext())) {
                if (PermissionHelper(requireContext()).cameraEnabled()) {
                    navigateTo(R.id.action_videoPreviewFragment_to_scanFragment)
                } else requireContext().showToast(R.string.message_camera_not_available)
            } else {
                Supremo.skipNextShowOpenAds()
                requestPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
        }

        binding.frame.setOnTouchListener { v, event ->
            binding.animSwipe.visibility = View.GONE
            return@setOnTouchListener true
        }

        binding.frame.setOnTouchListener(object : OnSwipeTouchListener(requireContext()) {

            override fun onSwipeTop() {
                super.onSwipeTop()
                // Only a request; the chosen URL arrives through the currentVideo observer below.
                hotVideoViewModel.postNext(TEMP_URL, requireContext())
            }

            override fun onSwipeBottom() {
                super.onSwipeBottom()
                hotVideoViewModel.postPrevious(TEMP_URL, requireContext())
            }
        })

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // re-added for a new view.
        hotVideoViewModel.currentVideo.observe(viewLifecycleOwner) { urlVideoModel ->
            TEMP_URL = urlVideoModel.urlVideo
            Event.sendEvent("VIDEO_PLAYER_REWIND_RIGHT")
            AdsHelper.showInterWithClickCounter(
                requireActivity(), AppPreferences.KEY_CLICK_VIDEO_PLAY_NEXT, 4
            ) {
                prepareVideo(TEMP_URL)
            }
        }
    }

    private fun prepareAnimationSwipe() {

        // Caps playback at 20 percent of the animation; reaching that end triggers onAnimationEnd,
        // which hides the hint.
        binding.animSwipe.setMaxProgress(0.2F)
        binding.animSwipe.playAnimation()

        binding.animSwipe.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                binding.animSwipe.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

     /**
      * Each call discards any existing player and builds a fresh one, so repeated swipes never
      * leave two players attached to the view.
      */
     fun prepareVideo(videoPath: String) {

        // The old player is stopped and released before a new one replaces it, so its decoders,
        // thread and listener go with it.
        if(::exoPlayer.isInitialized) {
            exoPlayer.stop()
            exoPlayer.release()
        }

        // Shown and hidden within this same synchronous call, so the indicator does not track
        // actual buffering.
        binding.progressVideoLoad.visibility = View.VISIBLE

        exoPlayer = ExoPlayer.Builder(requireContext()).build()
        exoPlayer.addListener(object : Player.Listener {

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)

                exoPlayer.stop()
                exoPlayer.release()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)

                // loop the video from the start
                if (playbackState == Player.STATE_ENDED) {
                    // Seeking to 0 and resetting playWhenReady restarts the clip each time it
                    // ends.
                    exoPlayer.seekTo(0)
                    exoPlayer.playWhenReady = true
                }
            }

        })

        // The path is parsed as a URI, so both remote URLs and local content URIs are accepted.
        val mediaItem = MediaItem.fromUri(videoPath)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()

        // Zoom fills the whole view and crops whatever overflows the video's aspect ratio.
        binding.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        binding.videoView.player = exoPlayer
        // Playback is only requested here; it starts once prepare has buffered enough data.
        exoPlayer.play()
        binding.progressVideoLoad.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        activityHasBeenHidden = true
        if(::exoPlayer.isInitialized){
            // Pauses only; the player is kept, and onResume later replaces it because
            // activityHasBeenHidden is set.
            exoPlayer.playWhenReady = false
            exoPlayer.pause()
        }
    }

    override fun onDestroyView() {
        // The player plays into this view, so it is released with it, also before the fragment
        // is destroyed; onResume builds a new one for a new view.
        if(::exoPlayer.isInitialized) exoPlayer.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        videoScope.cancel()
        // Runs after onDestroyView has already released this same player.
        if(::exoPlayer.isInitialized) exoPlayer.stop()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The banner is requested again on every resume.
        Supremo.showCollapsedBanner(requireActivity(), binding.bannerAd, KeyAd.BANNER_COLLAPSIVE)
        // Example: a first resume after onViewCreated finds the flag false, so only the delayed
        // launch builds the player, whereas pause followed by resume finds it true and rebuilds
        // from TEMP_URL.
        if(activityHasBeenHidden) prepareVideo(TEMP_URL)
        activityHasBeenHidden = false
    }

    companion object {
        const val VIDEO_POSITION_ARG = "videoPosition"
        /**
         * Minutes and seconds padded to two digits, so 3 and 7 format as "03:07".
         */
        private const val TIMELINE_FORMAT = "%02d:%02d"
        /**
         * Written by prepareData and not read in this class.
         */
        private var urlVideo: String = ""
        /**
         * Held in the companion, so the current video URL is shared by all instances and outlives
         * view recreation.
         */
        var TEMP_URL: String = ""
    }
}
