/*
 * Runs the home screen: a side drawer menu, a collapsible banner ad, a start button that checks
 * camera permissions before opening the scan screen, and a round preview that cycles through
 * hot-video GIFs. onCreate makes back presses finish the activity, and onViewCreated wires the
 * views, menu and listeners, then starts the preview cycle. The banner is shown on every resume
 * and destroyed on every pause. The preview cycle plays one GIF once, moves the shared companion
 * index on, and calls itself again, so it keeps running for as long as each animation reaches its
 * end.
 */
package com.evbera.faceapp.filters.videoeditor.content.home

import android.Manifest
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.tordazo.supremo.supremo.base.Supremo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.ext.showToast
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.media.ContentModel
import com.evbera.faceapp.filters.videoeditor.common.media.hotvideo.HotVideoRepository
import com.evbera.faceapp.filters.videoeditor.common.menu.MenuAdapter
import com.evbera.faceapp.filters.videoeditor.common.menu.MenuItem
import com.evbera.faceapp.filters.videoeditor.common.menu.MenuItemHelper
import com.evbera.faceapp.filters.videoeditor.common.permissions.PermissionHelper
import com.evbera.faceapp.filters.videoeditor.common.scan.CameraPermission
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.content.dialog.RateUsDialog
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentHomeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment(R.layout.fragment_home) {
    private val binding by viewBinding(FragmentHomeBinding::bind)
    /**
     * Built when the fragment is constructed; every tap on a menu row is passed to openMenuItem
     * with that row's enum value.
     */
    private val menuAdapter = MenuAdapter { openMenuItem(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreen()
    }

    private fun setupScreen() {
        initViews()
        loadMenuItems()
        setupListeners()
        // The list fetched here is the one the preview cycle keeps for every later round, starting
        // at the index held in the companion object.
        preloadHotVideos(HotVideoRepository().getHotVideos(requireContext()))
        setUpEventOnBackPressed("BURGER_BACK")
    }

    private fun initViews() {
        // Checked only when the view is set up, so a premium change while the view exists leaves
        // the button as it is.
        if (TimeWarpApp.isPremium)
            binding.drawerPremiumBtn.visibility = View.GONE
    }
    override fun onResume() {
        super.onResume()
        loadAds()
    }
    override fun onPause() {
        super.onPause()
        // The banner is torn down on every pause and shown again by loadAds on resume.
        Supremo.destroyBanner(binding.includeContent.bannerAd)
    }
    private fun loadAds() {
        Supremo.showCollapsedBanner(
            requireActivity(),
            binding.includeContent.bannerAd,
            KeyAd.BANNER_COLLAPSIBLE,
        )
        // When no banner is available for this key, the guideline is moved to 0.7 of its parent;
        // nothing in this class moves it back for the life of the view.
        if (!Supremo.isBannerAvailable(KeyAd.BANNER_COLLAPSIBLE)) {
            binding.includeContent.guideline.setGuidelinePercent(0.7f)
        }

    }

    private fun loadMenuItems() {
        binding.menuRecycler.adapter = menuAdapter
        menuAdapter.addCategories(MenuItemHelper.getMenuItemList(requireContext()))
    }

    /**
     * Each listed item logs its own event before acting; items matched by no branch reach else and
     * only close the drawer.
     */
    private fun openMenuItem(menuItem: MenuItem.MenuItems) {
        when (menuItem) {
            MenuItem.MenuItems.RATE_US -> {
                Event.sendEvent("BURGER_RATEUS")
                RateUsDialog(requireActivity()).show()
            }
            MenuItem.MenuItems.CONTACT_US -> {
                Event.sendEvent("BURGER_CONTACTUS")
                navigateTo(R.id.contactUsFragment)
            }
            MenuItem.MenuItems.PRIVACY -> {
                Event.sendEvent("BURGER_PRIVACY")
                MenuItemHelper.privacy(requireContext())
            }
            MenuItem.MenuItems.LANGUAGE -> {
                Event.sendEvent("BURGER_LANGUAGE")
                navigateTo(R.id.premiumFragment)
            }
            MenuItem.MenuItems.SHARE_IT -> {
                Event.sendEvent("BURGER_SHAREIT")
                MenuItemHelper.share(requireContext())
            }
            MenuItem.MenuItems.REMOVE_WATERMARK -> {
                Event.sendEvent("BURGER_REMOVE")
                navigateTo(R.id.premiumFragment)
            }
            else -> {
                // do nothing
            }
        }
        // Runs after every branch, including else, so choosing any item closes the drawer.
        binding.drawerLayout.close()
    }

    private fun setupListeners() {
        binding.apply {
            drawerClose.setOnClickListener {
                Event.sendEvent("BURGER_CLOSE")
                drawerLayout.close()
            }
            drawerPremiumBtn.setOnClickListener {
                Event.sendEvent("BURGER_PRO_VERSION")
                navigateTo(R.id.premiumFragment)
            }
            includeContent.menuButton.setOnClickListener {
                Event.sendEvent("PRESCR_BURGER")
                drawerLayout.open()
            }
            includeContent.startVideoBtn.setOnClickListener {
                Event.sendEvent("PRESCR_START")
                // Three outcomes: without camera permission the system request is launched, with
                // permission but no usable camera a toast is shown, and otherwise the scan screen
                // opens.
                if (!CameraPermission.hasCameraPermission(requireContext())) {
                    // Called just before the permission prompt is launched, so the next open ad is
                    // skipped.
                    Supremo.skipNextShowOpenAds()
                    requestPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        )
                    )
                } else if (PermissionHelper(requireContext()).cameraEnabled()) {
                    navigateTo(R.id.scanFragment)
                } else {
                    requireContext().showToast(R.string.message_camera_not_available)
                }
            }
            includeContent.hotVideoBtn.setOnClickListener {
                Event.sendEvent("PRESCR_HOT_VIDEO")
                navigateTo(R.id.mediaFragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback takes part only while the fragment is
        // at least started, and back then finishes the activity rather than popping the back
        // stack.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    /**
     * Shows one preview, then reschedules itself. With 3 previews and the index at 0, the GIF at 0
     * plays once and the index becomes 1, then 2, then wraps back to 0.
     */
    fun preloadHotVideos(contentPreviews: ArrayList<ContentModel>) {
        // An empty list falls back to the placeholder drawable; a preview that is itself that
        // drawable is also treated as no preview yet.
        val resource =
            if (contentPreviews.size > 0) contentPreviews[HOT_VIDEO_POSITION].preview else R.drawable.template_photo
        // No hot video preview yet: retry after a second while the fragment is visible
        if (resource == R.drawable.template_photo) {
            // Each retry uses a new scope and checks isVisible after the delay, so retries stop
            // once the fragment is no longer visible.
            CoroutineScope(Dispatchers.Main + Job()).launch {
                delay(1000)
                if (isVisible) {
                    preloadHotVideos(contentPreviews)
                }
            }
            return
        }
        // Loads the resource as an animated GIF, caches it with every disk strategy, shows the
        // placeholder while loading and crops it to a circle.
        Glide.with(this).asGif()
            .load(resource)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.template_photo)
            .transform(CircleCrop())
            .listener(object : RequestListener<GifDrawable> {
                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // A loop count of 1 makes the GIF stop after one play, which is what fires
                    // onAnimationEnd and advances the cycle.
                    resource!!.setLoopCount(1)
                    resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            // Wraps at the last index: with 4 previews, index 3 becomes 0 and
                            // index 1 becomes 2.
                            HOT_VIDEO_POSITION = if (HOT_VIDEO_POSITION >= contentPreviews.size - 1) {
                                0
                            } else {
                                HOT_VIDEO_POSITION + 1
                            }
                            // The next load is posted as a new coroutine on the main thread rather
                            // than started inside the animation callback.
                            CoroutineScope(Dispatchers.Main).launch {
                                preloadHotVideos(contentPreviews)
                            }
                        }
                    })
                    // Returning false lets Glide put the drawable into the target view itself.
                    return false
                }
                // Returning false leaves failure handling to Glide; no animation callback is
                // registered, so the cycle stops at a failed load.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean,
                ): Boolean = false
            })
            .into(binding.includeContent.previewHotVideos)
    }

    companion object {
        /**
         * Shared by every HomeFragment instance in the process, so a recreated fragment continues
         * from the last index shown.
         */
        var HOT_VIDEO_POSITION = 0
    }

    /**
     * Registered in a property initializer, before the fragment is created, as the Activity Result
     * API requires.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissions ->
        var granted = true
        // One denied permission out of the requested set makes the whole request count as denied,
        // except storage, which recent Android versions always deny.
        for (permission in permissions) {
            // Only a denied entry outside PermissionHelper.PERMISSIONS sets granted to false; if
            // RECORD_AUDIO is denied and is not in that list, the denied toast is shown.
            if (!permission.value && permission.key !in PermissionHelper.PERMISSIONS) {
                granted = permission.value
            }
        }
        if (granted) {
            // Even with the permissions granted, the scan screen opens only if the camera is
            // usable.
            if (PermissionHelper(requireContext()).cameraEnabled()) {
                navigateTo(R.id.scanFragment)
            } else {
                requireContext().showToast(R.string.message_camera_not_available)
            }
        } else {
            requireContext().showToast(R.string.message_camera_permission_denied)
        }
    }
}
