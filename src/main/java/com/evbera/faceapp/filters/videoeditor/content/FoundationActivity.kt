/*
 * Hosts the navigation graph in main_container after applying the locale and forcing light mode,
 * and creates the hot-video view model together with the activity. Back presses go through the nav
 * controller: the gallery screen gets a one-time detour to the media screen, and every other
 * screen either pops one fragment or closes the app.
 */
package com.evbera.faceapp.filters.videoeditor.content

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.NavHostFragment
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.ext.backFragment
import com.evbera.faceapp.filters.videoeditor.common.ext.closeApp
import com.evbera.faceapp.filters.videoeditor.common.ext.isLastFragmentStack
import com.evbera.faceapp.filters.videoeditor.common.ext.setLocale
import com.evbera.faceapp.filters.videoeditor.common.media.hotvideo.HotVideoViewModel
import com.evbera.faceapp.filters.videoeditor.common.utils.PrefUtils
import com.evbera.faceapp.filters.videoeditor.content.media.MediaContentFragment

class FoundationActivity : AppCompatActivity() {

    private val hotVideoViewModel: HotVideoViewModel by viewModels()
    /**
     * Lazy, so the preferences wrapper is only built the first time back is pressed on the gallery
     * screen.
     */
    private val prefUtils by lazy {
        PrefUtils(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLocale()
        setContentView(R.layout.activity_foundation)
        // Touch the lazy view model so it is created with the activity
        hotVideoViewModel.let {}
        setupScreen()
    }

    private fun setupScreen() {
        disableNightTheme()
    }

    /**
     * Forces light mode for the whole app, whatever the system setting is.
     */
    private fun disableNightTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }


    override fun onBackPressed() {
        val navHost = supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        val navController = navHost.navController

        // This matches on the destination's label string, so renaming that label in the nav graph
        // would skip this branch. The first press opens the media screen without scrolling to the
        // gallery, and the saved flag makes every later press here close the app.
        if (navController.currentDestination?.label == "GalleryFragment") {
            if (!prefUtils.hotVideoWasOpened) {
                val bundle = Bundle().apply { putBoolean(MediaContentFragment.SCROLL_TO_GALLERY, false) }
                prefUtils.hotVideoWasOpened = true
                navController.navigate(R.id.mediaFragment, bundle)
            } else {
                closeApp()
            }
            return
        }

        // Closing on the last entry avoids popping to an empty host.
        if (isLastFragmentStack()) {
            closeApp()
        } else {
            backFragment()
        }
    }
}
