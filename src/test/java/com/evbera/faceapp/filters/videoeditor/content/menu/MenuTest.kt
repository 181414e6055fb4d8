package com.evbera.faceapp.filters.videoeditor.content.menu

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.dialog.RateUsDialog
import com.evbera.faceapp.filters.videoeditor.content.home.HomeFragment
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.back
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.becomePremium
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.nav
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.row
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.screen
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.screenId
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.startToMedia
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.tap
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.waitUntil
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    private val store = "https://play.google.com/store/apps/details?id=com.evbera.faceapp.filters.videoeditor"

    /**
     * Scrolls to every row in turn, because the recycler binds only rows on screen.
     */
    private fun titles(recycler: RecyclerView) =
        (0 until recycler.adapter!!.itemCount).map { row(recycler, it).findViewById<TextView>(R.id.menu_item_title).text.toString() }

    private fun FoundationActivity.recycler() = screen(this).findViewById<RecyclerView>(R.id.menu_recycler)

    /** Taps a menu row and gives the screen it opened. */
    private fun FoundationActivity.open(position: Int): Int? {
        tap(row(recycler(), position))
        // Returns whatever destination replaced the menu, so a wrong target fails the assertEquals
        // rather than the wait.
        waitUntil { screenId(this) != R.id.menuFragment }
        return screenId(this)
    }

    @Test
    fun settingsMenuItemsOpenTheirTargetsAndTheBottomBarNavigates() {
        val activity = startToMedia()
        tap(activity, R.id.btn_settings)
        waitUntil { screenId(activity) == R.id.menuFragment }

        // A free user's six rows; the premium case below expects five, with the first one gone.
        assertEquals(
            listOf("Remove watermark", "Rate us", "Share the app", "Contact us", "Privacy policy", "Language"),
            titles(activity.recycler())
        )
        val banner = screen(activity).findViewById<FrameLayout>(R.id.banner_ad)
        // The banner is added to its frame after loading, not when the screen is created.
        waitUntil { banner.childCount > 0 && banner.getChildAt(0) is AdView }

        assertEquals(R.id.premiumFragment, activity.open(0))
        back(activity, R.id.menuFragment)
        tap(row(activity.recycler(), 1))
        // Rate us opens a dialog without navigating; dismissing it keeps the menu in front for the
        // next tap.
        assertTrue(ShadowDialog.getLatestDialog() is RateUsDialog && ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        tap(row(activity.recycler(), 2))
        // Each nextStartedActivity takes the intent the preceding tap started, so the share and
        // privacy checks read their own intents.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent is wrapped in a chooser and carries the store link as text.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(R.id.contactUsFragment, activity.open(3))
        back(activity, R.id.menuFragment)
        tap(row(activity.recycler(), 4))
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://policy.example/privacy", privacy.dataString)
        assertEquals(R.id.languageFragment, activity.open(5))
        back(activity, R.id.menuFragment)
        tap(activity, R.id.premium_btn)
        waitUntil { screenId(activity) == R.id.premiumFragment }
        back(activity, R.id.menuFragment)

        // Bottom bar: scan asks for the four permissions, a refusal keeps the menu; hot goes back.
        tap(activity, R.id.btn_fab)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(
            listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            request.requestedPermissions.toList()
        )
        // All four answers are denials, which gives the toast and leaves the menu in place.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(4) { PackageManager.PERMISSION_DENIED })
        // Runs the handling that the permission result posts to the main looper.
        AppUser.idle()
        assertEquals(activity.getString(R.string.message_camera_permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.menuFragment, screenId(activity))
        tap(activity, R.id.btn_hot)
        waitUntil { screenId(activity) == R.id.mediaFragment }
        tap(activity, R.id.btn_settings)
        waitUntil { screenId(activity) == R.id.menuFragment }
        // The settings button toggles: tapped on the menu, it goes back to the media screen.
        tap(activity, R.id.btn_settings)
        waitUntil { screenId(activity) == R.id.mediaFragment }

        // A premium user has no remove-watermark row and no premium button.
        becomePremium()
        tap(activity, R.id.btn_settings)
        waitUntil { screenId(activity) == R.id.menuFragment }
        assertEquals("Rate us", titles(activity.recycler()).first())
        // Five rows: the remove-watermark row is the one missing.
        assertEquals(5, activity.recycler().adapter!!.itemCount)
        assertEquals(View.GONE, screen(activity).findViewById<View>(R.id.premium_btn).visibility)
    }

    @Test
    fun scanFromTheMenuOpensWithCameraAndAudioWhileStorageIsDenied() {
        val activity = startToMedia()
        tap(activity, R.id.btn_settings)
        waitUntil { screenId(activity) == R.id.menuFragment }
        tap(activity, R.id.btn_fab)
        // As on recent Android versions, which always deny the storage permissions.
        val request = shadowOf(activity).lastRequestedPermission
        // Granted on the application as well, so a later permission check agrees with the result
        // array.
        shadowOf(AppUser.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(4) { if (it < 2) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        waitUntil { screenId(activity) == R.id.scanFragment }
    }

    private fun FoundationActivity.drawer() = screen(this).findViewById<DrawerLayout>(R.id.drawer_layout)

    /** Robolectric draws no frames: the drawer slides as each frame's draw calls computeScroll. */
    private fun DrawerLayout.slid(): Boolean {
        // Each call moves the drawer's slide one step, as a drawn frame would.
        computeScroll()
        return isOpen
    }

    @Test
    fun drawerHomeOffersTheMenuStartHotVideosAndThePreviewCarousel() {
        val activity = startToMedia()
        // Goes straight to home; no tap reaches it from the media screen.
        nav(activity).navigate(R.id.homeFragment)
        waitUntil { screenId(activity) == R.id.homeFragment }

        val preview = screen(activity).findViewById<ImageView>(R.id.preview_hot_videos)
        waitUntil { preview.drawable is GifDrawable }
        // A static position; it moves on once the carousel runs, which is what the wait below
        // checks.
        val first = HomeFragment.HOT_VIDEO_POSITION
        // Robolectric's windows report GONE; the screen would show the drawable, which starts it.
        (preview.drawable as GifDrawable).setVisible(true, false)
        waitUntil { HomeFragment.HOT_VIDEO_POSITION != first }

        tap(activity, R.id.menu_button)
        waitUntil { activity.drawer().slid() }
        assertEquals("Remove watermark", titles(activity.recycler()).first())
        // The drawer menu shows the same six rows as the menu screen for a free user.
        assertEquals(6, activity.recycler().adapter!!.itemCount)
        tap(row(activity.recycler(), 3))
        waitUntil { screenId(activity) == R.id.contactUsFragment }
        back(activity, R.id.homeFragment)
        tap(activity, R.id.menu_button)
        waitUntil { activity.drawer().slid() }
        tap(row(activity.recycler(), 4))
        assertEquals("https://policy.example/privacy", shadowOf(activity).nextStartedActivity.dataString)
        // Opening the privacy link also closes the drawer.
        waitUntil { !activity.drawer().slid() }
        tap(activity, R.id.menu_button)
        waitUntil { activity.drawer().slid() }
        tap(activity, R.id.drawer_close)
        waitUntil { !activity.drawer().slid() }
        tap(activity, R.id.drawer_premium_btn)
        waitUntil { screenId(activity) == R.id.premiumFragment }
        back(activity, R.id.homeFragment)

        tap(activity, R.id.start_video_btn)
        // Start video goes through the same permission request as scan; only camera is checked
        // here.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        tap(activity, R.id.hot_video_btn)
        waitUntil { screenId(activity) == R.id.mediaFragment }
    }
}
