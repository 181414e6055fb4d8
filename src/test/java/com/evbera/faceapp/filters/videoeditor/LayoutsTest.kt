package com.evbera.faceapp.filters.videoeditor

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.common.media.MediaNavigation
import com.evbera.faceapp.filters.videoeditor.content.media.BottomBar
import com.evbera.faceapp.filters.videoeditor.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A plain Application, so layouts are inflated without running the app's own onCreate.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Each bind throws on a missing id or a view of another class, so inflating them all checks every layout. */
    @Test
    fun everyLayoutInflatesAndBindsUnderTheAppTheme() {
        // The inflater below takes its theme from the manifest, so that theme must be this one.
        assertEquals(R.style.Theme_TimeWarpScan, app.applicationInfo.theme)
        // Themed, so the theme attributes the layouts reference resolve as in the app.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, app.applicationInfo.theme))

        inflater.inflate(R.layout.activity_loading, null)
        FragmentHomeBinding.inflate(inflater).includeContent.startVideoBtn
        FragmentHomeContentBinding.inflate(inflater)
        FragmentMediaContentBinding.inflate(inflater)
        FragmentMenuBinding.inflate(inflater)
        FragmentLanguageBinding.inflate(inflater)
        FragmentPremOnboardingBinding.inflate(inflater)
        // imgGroups is nullable, as it exists in only some configurations; !! fails if this
        // configuration lacks it.
        FragmentPremiumBinding.inflate(inflater).imgGroups!!
        FragmentPreviewResultBinding.inflate(inflater)
        FragmentScanBinding.inflate(inflater)
        FragmentVideoPreviewBinding.inflate(inflater)
        FragmentContactUsBinding.inflate(inflater)
        FragmentFeedbackBinding.inflate(inflater)
        ItemFeedbackParamBinding.inflate(inflater)
        ItemLanguageBinding.inflate(inflater)
        ItemMediaBinding.inflate(inflater)
        ItemMenuDrawerBinding.inflate(inflater)
        ItemOnboardingBinding.inflate(inflater)
        ItemRecyclerNativeAdBinding.inflate(inflater)
        DialogPermissionBinding.inflate(inflater)
        BottomBarViewBinding.inflate(inflater)
        // RateUsDialog fills the stars by their index in containerStar
        DialogRateUsBinding.inflate(inflater).run {
            // star1 to star5 must be containerStar's only children, in that order.
            assertEquals(listOf(star1, star2, star3, star4, star5), containerStar.children.toList())
        }
        // once on screen, the onboarding ad slot inflates the ads library's native layout
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Attached to the content view, so the slot's own inflation runs as it does on screen.
        val onBoarding = FragmentOnBoardingBinding.inflate(activity.layoutInflater, activity.findViewById(android.R.id.content), true)
        // root_ad_view belongs to the ads library's resources, hence that library's R.
        assertNotNull(onBoarding.frameNative.findViewById(com.tordazo.supremo.supremo.R.id.root_ad_view))
    }

    @Test
    fun bottomBarAccentsOneTabAndReportsTaps() {
        val bar = BottomBar(ContextThemeWrapper(app, R.style.Theme_TimeWarpScan))
        // BottomBar's first child is the root of the bottom bar view layout.
        val tabs = BottomBarViewBinding.bind(bar.getChildAt(0))
        val accent = ContextCompat.getColor(app, R.color.nav_accent)
        val hint = ContextCompat.getColor(app, R.color.nav_hint)
        val taps = mutableListOf<MediaNavigation>()
        bar.setListener { taps += it }

        // Starting on SETTINGS highlights its label alone.
        bar.setStartPage(MediaNavigation.SETTINGS)
        assertEquals(listOf(hint, accent), listOf(tabs.textHot.currentTextColor, tabs.textSettings.currentTextColor))

        // Each tap must reach the listener once, in tap order.
        tabs.btnHot.performClick()
        tabs.btnFab.performClick()
        tabs.textSettings.performClick()
        assertEquals(listOf(MediaNavigation.HOT_VIDEO, MediaNavigation.SCAN, MediaNavigation.SETTINGS), taps)
        // the scan button leaves the highlight where the last tab put it
        assertEquals(listOf(hint, accent), listOf(tabs.textHot.currentTextColor, tabs.textSettings.currentTextColor))
    }

    /** Every action the screens navigate by, from its source to its target. */
    @Test
    fun navigationGraphLeadsEachActionFromItsScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            // Container id 0: the graph is only inflated, never navigated, so no container view is
            // needed.
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 0))
        }
        val graph = NavInflater(activity, provider).inflate(R.xml.nav_graph)
        assertEquals(R.id.onBoardFragment, graph.startDestination)
        assertEquals("GalleryFragment", graph.findNode(R.id.mediaFragment)!!.label)

        // Ids are found by name through reflection, so each string must match a declared id or
        // getField throws.
        val id = R.id::class.java
        // Screen actions follow action_<from>_to_<to>, such as
        // action_mediaFragment_to_scanFragment.
        val actions = listOf(
            "onBoardFragment" to "mediaFragment", "premOnboardingFragment" to "mediaFragment",
            "mediaFragment" to "scanFragment", "mediaFragment" to "menuFragment",
            "mediaFragment" to "previewResultFragment", "mediaFragment" to "videoPreviewFragment",
            "menuFragment" to "premiumFragment", "menuFragment" to "languageFragment",
            "menuFragment" to "contactUsFragment", "premiumFragment" to "mediaFragment",
            "previewResultFragment" to "scanFragment", "videoPreviewFragment" to "scanFragment",
            "scanFragment" to "premiumFragment", "scanFragment" to "previewResultFragment",
        ).map { (from, to) -> Triple(from, "action_${from}_to_$to", to) } +
            // BaseFragment.navigateTo with a screen id finds an action under that id
            listOf("contactUsFragment", "premiumFragment", "scanFragment", "mediaFragment").map { Triple("homeFragment", it, it) } +
            Triple("menuFragment", "mediaFragment", "mediaFragment")
        for ((from, action, to) in actions) {
            val source = graph.findNode(id.getField(from).getInt(null))!!
            // An absent node or action fails on !!, a wrong target on the assert.
            assertEquals("$from $action", id.getField(to).getInt(null), source.getAction(id.getField(action).getInt(null))!!.destinationId)
        }
        // Twelve nodes in all, so adding or removing a screen fails here.
        assertEquals(12, graph.count())
    }
}
