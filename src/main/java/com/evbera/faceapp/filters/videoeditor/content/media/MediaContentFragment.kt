/*
 * Runs the media picker screen, which shows either a feed of hot videos from an activity-scoped
 * view model or a grid of local gallery files mixed with native ad slots, and a bottom bar that
 * leads to scanning and settings. onCreate decides whether opening the gallery must first pass
 * through a permission dialog. onViewCreated then opens hot video at once, or opens the gallery
 * after a delay when the arguments ask for it. Hot video data moves from fetchVideo through
 * videoLiveData and setDataForRecycler into showRecyclerView, whose observer builds the adapter.
 * Every item tap goes through an ad click counter before it navigates, and the collapsed banner is
 * created in onResume and destroyed in onPause.
 */
package com.evbera.faceapp.filters.videoeditor.content.media

import android.Manifest
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tordazo.supremo.supremo.base.Supremo
import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.ads.AdsHelper
import com.evbera.faceapp.filters.videoeditor.common.ext.disableButton
import com.evbera.faceapp.filters.videoeditor.common.ext.enableButton
import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerGlobalWithProtect
import com.evbera.faceapp.filters.videoeditor.common.ext.showToast
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.media.ContentModel
import com.evbera.faceapp.filters.videoeditor.common.media.ImageLoader
import com.evbera.faceapp.filters.videoeditor.common.media.MediaNavigation
import com.evbera.faceapp.filters.videoeditor.common.media.MediaType
import com.evbera.faceapp.filters.videoeditor.common.media.hotvideo.HotVideoViewModel
import com.evbera.faceapp.filters.videoeditor.common.permissions.PermissionHelper
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.common.result.Cache
import com.evbera.faceapp.filters.videoeditor.common.scan.CameraPermission
import com.evbera.faceapp.filters.videoeditor.common.utils.PrefUtils
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.content.dialog.PermissionDialog
import com.evbera.faceapp.filters.videoeditor.content.videopreview.VideoPreviewFragment
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentMediaContentBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MediaContentFragment : BaseFragment(R.layout.fragment_media_content) {
    private val binding by viewBinding { FragmentMediaContentBinding.bind(it) }
    private val hotVideoViewModel: HotVideoViewModel by activityViewModels()
    /**
     * Created only when onCreate finds permissions missing; while it is non-null, every gallery
     * open goes through this dialog, and it is set back to null after a grant so later opens go
     * straight to the gallery.
     */
    private var permissionDialog: PermissionDialog? = null

    /**
     * Lazy because requireContext throws while field initializers run, before the fragment is
     * attached.
     */
    private val prefUtils by lazy { PrefUtils(requireContext()) }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the created state, and launching it from a click later would fail
     * otherwise.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionResults ->
        var allPermissionsGranted = true
        // A single denied permission in the result, other than storage, which recent Android
        // versions always deny, marks the whole request as denied; granted entries never reset
        // the flag back to true.
        permissionResults.entries.forEach {
            // A single denied key that is not in PermissionHelper.PERMISSIONS sets the flag to
            // false, so the denial toast shows even if every other permission was granted.
            if (it.value.not() && it.key !in PermissionHelper.PERMISSIONS) allPermissionsGranted = it.value
        }
        if (allPermissionsGranted) {
            val permissionHelper = PermissionHelper(requireContext())
            // Granted permissions are not enough on their own: the device must also report a
            // usable camera, or only a toast is shown.
            if (permissionHelper.cameraEnabled())
                navigateTo(R.id.action_mediaFragment_to_scanFragment)
            else requireContext().showToast(R.string.message_camera_not_available)
        } else requireContext().showToast(R.string.message_camera_permission_denied)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permission = PermissionHelper(requireActivity())
        // Checked once per fragment creation, so the dialog reflects the permission state at that
        // moment.
        if (!permission.checkGrantedPermission()) {
            permissionDialog = PermissionDialog(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreen()
        // The flag lives in the companion object, so it holds for the whole process and every
        // instance; nothing in this class sets it back to false.
        closeAppFromMediaScreen = true
    }

    private fun setupScreen() {
        setupListeners()
        // With no arguments at all, the expression is null, which is not equal to false, so the
        // delayed gallery branch runs.
        if (arguments?.getBoolean(SCROLL_TO_GALLERY, false) == false) {
            preloadRecycler()
            openHotVideo()
            // Records hot video as the last tab opened, as the two buttons also do.
            prefUtils.hotVideoWasOpened = true
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                // The gallery button is highlighted at once, although the content only arrives
                // after the delay.
                binding.btnGallery.enableButton()
                // The gallery branch runs after a one-second pause inside the view's lifecycleScope,
                // so it is cancelled if the view is destroyed (the user left) before then.
                delay(1000)
                preloadRecycler()
                // The layout manager is set before checkAndOpenGallery attaches an adapter to the
                // list.
                prefUtils.hotVideoWasOpened = false
                checkAndOpenGallery()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shown on every resume and destroyed in onPause, so each time the screen is in the
        // foreground it holds one banner.
        Supremo.showCollapsedBanner(
            requireActivity(),
            binding.bannerCollapse,
            KeyAd.BANNER_COLLAPSE
        )
        // The bottom bar returns to the hot video page on every resume, even when the gallery is
        // the tab on screen.
        binding.btnNav.setStartPage(MediaNavigation.HOT_VIDEO)
    }

    private fun setupListeners() {
        // For premium users the watermark label is hidden; its click listener is still set but
        // cannot be reached.
        if (TimeWarpApp.isPremium) binding.switchNoWaterLabel.visibility = View.GONE
        binding.switchNoWaterLabel.setOnClickListenerGlobalWithProtect {
            findNavController().navigate(R.id.premiumFragment)
        }
        binding.btnGallery.setOnClickListener {
            prefUtils.hotVideoWasOpened = false
            checkAndOpenGallery()
        }
        binding.btnHotVideo.setOnClickListener {
            prefUtils.hotVideoWasOpened = true
            openHotVideo()
        }

        binding.btnNav.setStartPage(MediaNavigation.HOT_VIDEO)
        // Any page other than SCAN and SETTINGS reloads hot video.
        binding.btnNav.setListener {
            when (it) {
                MediaNavigation.SCAN -> navigateScan()
                MediaNavigation.SETTINGS -> navigateTo(R.id.action_mediaFragment_to_menuFragment)
                else -> openHotVideo()
            }
        }
        // Observing with viewLifecycleOwner ties this observer to the view it fills, so a view
        // made again gets one observer, not one more.
        hotVideoViewModel.showRecyclerView.observe(viewLifecycleOwner) { datum ->
            binding.rvContent.adapter = HotVideoAdapter(datum, getScreenWidth()) { item ->
                Event.sendEvent("HOT_VIDEO_CLICK_ON_VIDEO")
                // Navigation is passed as the callback, so it happens only when AdsHelper calls
                // it, after it counts the tap under the hot video key with the value 3.
                AdsHelper.showInterWithClickCounter(
                    requireActivity(),
                    AppPreferences.KEY_CLICK_IN_HOT_VIDEO,
                    3
                ) {
                    onHotVideoItemClicked(item.urlVideo)
                }
            }
        }
    }

    private fun navigateScan() {
        if (CameraPermission.hasCameraPermission(requireContext())) {
            val permissionHelper = PermissionHelper(requireContext())
            // This route navigates by destination id, while the permission callback uses the
            // action id.
            if (permissionHelper.cameraEnabled()) findNavController().navigate(R.id.scanFragment)
            else requireContext().showToast(R.string.message_camera_not_available)
        } else {
            // Called just before the permission request is launched.
            Supremo.skipNextShowOpenAds()
            requestPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            )
        }
    }

    private fun loadContent() {
        actualMediaType = arguments?.getString(MEDIA_TYPE_ARG) ?: MediaType.HOT_VIDEO.name
        when (actualMediaType) {
            MediaType.HOT_VIDEO.name -> openHotVideo()
            MediaType.GALLERY.name -> checkAndOpenGallery()
        }
    }

    private fun openHotVideo() {
        Event.sendEvent("hotvideo_opened")
        binding.progressBar.visibility = View.VISIBLE
        binding.btnHotVideo.enableButton()
        binding.btnGallery.disableButton()
        // The chosen tab is written into the fragment's arguments, which are kept with the
        // fragment's saved state.
        arguments?.putString(MEDIA_TYPE_ARG, MediaType.HOT_VIDEO.name)
        setupHotVideosRecycler()
        setUpEventOnBackPressed("HOT_VIDEO_BACK")
    }

    private fun checkAndOpenGallery() {
        if (permissionDialog != null) {
            // A new listener is added on each call; on a grant the dialog is dropped and the
            // gallery opens, and on a denial the screen falls back to hot video.
            permissionDialog?.addStatusListener(object :
                PermissionDialog.PermissionStatusListener {
                override fun onGranted() {
                    permissionDialog = null
                    openGallery()
                }

                override fun onDenied() = openHotVideo()
            })
            permissionDialog?.show()
        } else openGallery()
    }

    private fun openGallery() {
        binding.progressBar.visibility = View.VISIBLE
        binding.btnHotVideo.disableButton()
        binding.btnGallery.enableButton()
        arguments?.putString(MEDIA_TYPE_ARG, MediaType.GALLERY.name)
        getGallery()
        setUpEventOnBackPressed("GALLERY_BACK")
    }

    private fun preloadRecycler() {
        // Two vertical columns; GAP_HANDLING_NONE stops items from moving between columns to fill
        // gaps when the list scrolls.
        binding.rvContent.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
    }

    private fun getGallery() {
        binding.progressBar.visibility = View.GONE
        val imageLoader = ImageLoader()
        val content = imageLoader.getAllFiles()
        // The file list is loaded, then native ad placeholders are mixed in, built from an empty
        // ContentModel's ad item.
        val contentWithAds = with(AdsHelper) {
            content.sortMediaArrayWithAds(emptyItem = ContentModel().getNativeAdsItem())
        }
        val mediaAdapter = MediaAdapter(contentWithAds, getScreenWidth())
        mediaAdapter.addItemClickListener(object : MediaAdapter.OnItemClickListener {
            override fun onClick(contentItem: ContentModel) {
                Event.sendEvent("GALLERY_CLICK_ON_VIDEO")
                AdsHelper.showInterWithClickCounter(requireActivity(), AppPreferences.KEY_CLICK_IN_GALLERY, 3) {
                    onGalleryItemClicked(contentItem.fullContent)
                }
            }
        })
        binding.rvContent.adapter = mediaAdapter
    }

    private fun onGalleryItemClicked(fullContentPath: String) {
        try {
            val cache = Cache(requireContext())
            // A decode or cache failure is caught, so the navigation below still runs with the
            // same path.
            cache.saveImgToCache(BitmapFactory.decodeFile(fullContentPath), "img")
        } catch (e: Exception) {
        }
        Bundle().apply {
            // The preview screen gets the file path and a flag saying the content came from the
            // gallery.
            putBoolean(FROM_GALLERY_ARG, true)
            putString(IMAGE_PATH_ARG, fullContentPath)
            findNavController().navigate(
                R.id.action_mediaFragment_to_previewResultFragment, this
            )
        }
    }

    private fun setupHotVideosRecycler() {
        binding.progressBar.visibility = View.GONE
        // Each call fetches again; the data goes to setDataForRecycler, and the showRecyclerView
        // observer in setupListeners then builds the adapter.
        hotVideoViewModel.fetchVideo(requireContext())
        // The observer of an earlier call is removed first, so opening hot video repeatedly keeps
        // one observer.
        hotVideoViewModel.videoLiveData.removeObservers(viewLifecycleOwner)
        hotVideoViewModel.videoLiveData.observe(viewLifecycleOwner) { datum ->
            hotVideoViewModel.setDataForRecycler(datum)
        }
    }

    private fun onHotVideoItemClicked(url: String) {
        Bundle().apply {
            // The video URL is passed under the key VIDEO_POSITION_ARG.
            putString(VideoPreviewFragment.VIDEO_POSITION_ARG, url)
            putBoolean(FROM_GALLERY_ARG, false)
            findNavController().navigate(
                R.id.action_mediaFragment_to_videoPreviewFragment, this
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the showCollapsedBanner call in onResume.
        Supremo.destroyBanner(binding.bannerCollapse)
    }

    private fun getScreenWidth(): Int {
        return DisplayMetrics().also {
            // Reads the current display's metrics, so the width follows the current orientation,
            // in pixels.
            requireActivity().windowManager.defaultDisplay.getMetrics(it)
        }.widthPixels
    }

    companion object {
        const val IMAGE_PATH_ARG = "imagePath"
        const val FROM_GALLERY_ARG = "fromGallery"
        const val MEDIA_TYPE_ARG = "mediaType"
        const val SCROLL_TO_GALLERY = "SCROLL_TO_GALLERY"
        const val HOT_WAS_OPENED = "HOT_WAS_OPENED"
        const val FROM_SCAN = "FROM_SCAN"

        private var actualMediaType: String = "hot_video"
        /**
         * A public, process-wide flag that this fragment sets on every view creation.
         */
        var closeAppFromMediaScreen = false
    }
}
