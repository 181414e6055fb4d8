/*
 * The app's side menu screen. It hides the premium button for premium users, fills a list whose
 * taps send an analytics event and then open a screen, dialog or helper action, and wires a bottom
 * navigation bar that starts on the settings tab. Opening the scanner goes through navigateScan.
 * When camera permission is missing, it launches the permission request, and the callback decides
 * whether to navigate. A banner ad is shown each time the fragment resumes.
 */
package com.evbera.faceapp.filters.videoeditor.content.menu

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import com.tordazo.supremo.supremo.base.Supremo
import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.ext.showToast
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.media.MediaNavigation
import com.evbera.faceapp.filters.videoeditor.common.menu.MenuAdapter
import com.evbera.faceapp.filters.videoeditor.common.menu.MenuItem.MenuItems
import com.evbera.faceapp.filters.videoeditor.common.menu.MenuItemHelper
import com.evbera.faceapp.filters.videoeditor.common.permissions.PermissionHelper
import com.evbera.faceapp.filters.videoeditor.common.scan.CameraPermission
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.content.dialog.RateUsDialog
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentMenuBinding

class MenuFragment : BaseFragment(R.layout.fragment_menu) {

    private val binding by viewBinding(FragmentMenuBinding::bind)

    /**
     * The adapter is created with the fragment, and its click lambda sends every tapped item to
     * openMenuItem.
     */
    private val menuAdapter = MenuAdapter { openMenuItem(it) }


    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->

        // Continue only if camera and audio were granted; storage, which recent Android versions
        // always deny, does not decide
        var granted = true
        permissions.entries.forEach {
            // A denied entry sets granted to false only if its key is not in
            // PermissionHelper.PERMISSIONS. Granted entries never assign, so once false it stays
            // false. For example, CAMERA granted and READ_EXTERNAL_STORAGE denied keeps granted
            // true if that key is in the list.
            if (!it.value && it.key !in PermissionHelper.PERMISSIONS) {
                granted = it.value
            }
        }

        if (granted) {
            // Having the permission is not enough; the device must also report a usable camera
            // before the scan screen opens.
            if (PermissionHelper(requireContext()).cameraEnabled()) {
                findNavController().navigate(R.id.scanFragment)
            } else {
                requireContext().showToast(R.string.message_camera_not_available)
            }
        } else {
            requireContext().showToast(R.string.message_camera_permission_denied)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadMenuItems()

        initBottomNav()
    }

    private fun loadMenuItems() {
        // The button is only hidden here. For non-premium users it keeps its layout visibility.
        if (TimeWarpApp.isPremium) {
            binding.premiumBtn.visibility = View.GONE
        }

        binding.backButton.setOnClickListener {
            Event.sendEvent("BURGER_CLOSE")
            requireActivity().onBackPressed()
        }

        binding.premiumBtn.setOnClickListener {
            Event.sendEvent("BURGER_PRO_VERSION")
            navigateTo(R.id.action_menuFragment_to_premiumFragment)
        }


        binding.menuRecycler.adapter = menuAdapter
        // The adapter is a fragment field and outlives the view, so each new view reattaches it
        // and passes the list again through addCategories.
        menuAdapter.addCategories(MenuItemHelper.getMenuItemList(requireContext()))
    }

    private fun openMenuItem(menuItem: MenuItems) {
        // Every handled item sends its event before acting. Items not listed reach the else branch
        // and do nothing.
        when (menuItem) {
            MenuItems.REMOVE_WATERMARK -> {
                Event.sendEvent("BURGER_REMOVE")
                navigateTo(R.id.action_menuFragment_to_premiumFragment)
            }
            MenuItems.LANGUAGE -> {
                Event.sendEvent("BURGER_LANGUAGE")
                navigateTo(R.id.action_menuFragment_to_languageFragment)
            }
            MenuItems.PRIVACY -> {
                Event.sendEvent("BURGER_PRIVACY")
                MenuItemHelper.privacy(requireContext())
            }
            MenuItems.SHARE_IT -> {
                Event.sendEvent("BURGER_SHAREIT")
                MenuItemHelper.share(requireContext())
            }
            MenuItems.RATE_US -> {
                Event.sendEvent("BURGER_RATEUS")
                RateUsDialog(requireActivity()).show()
            }
            MenuItems.CONTACT_US -> {
                Event.sendEvent("BURGER_CONTACTUS")
                navigateTo(R.id.action_menuFragment_to_contactUsFragment)
            }

            else -> {}
        }
    }

    private fun initBottomNav() {

        // SETTINGS marks this screen's tab. In the listener, HOT_VIDEO goes back and SCAN runs the
        // permission flow. Any other value, SETTINGS included, navigates to mediaFragment.
        binding.btnNav.setStartPage(MediaNavigation.SETTINGS)
        binding.btnNav.setListener {
            when (it) {
                MediaNavigation.HOT_VIDEO -> {
                    requireActivity().onBackPressed()
                }
                MediaNavigation.SCAN -> {
                    navigateScan()
                }
                else -> {
                    navigateTo(R.id.mediaFragment)
                }
            }
        }
    }

    private fun navigateScan() {
        // Only camera permission is checked here. If it is already held, audio and storage are
        // never requested, and the same availability check as in the callback follows.
        if (CameraPermission.hasCameraPermission(requireContext())) {
            if (PermissionHelper(requireContext()).cameraEnabled()) {
                findNavController().navigate(R.id.scanFragment)
            } else {
                requireContext().showToast(R.string.message_camera_not_available)
            }
        } else {

            // Keep the open ad from showing when returning from the permission dialog
            Supremo.skipNextShowOpenAds()
            // The callback passes only if camera and audio are granted, so a denied audio
            // permission blocks scanning even when camera is allowed.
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

    override fun onResume() {
        super.onResume()

        // The banner is requested again on every resume, for example after returning from another
        // screen.
        Supremo.showBanner(requireActivity(), binding.bannerAd, KeyAd.BANNER)
    }
}
