package com.evbera.faceapp.filters.videoeditor.content.menu

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.database.AppDatabase
import com.evbera.faceapp.filters.videoeditor.common.database.PremiumUser
import com.evbera.faceapp.filters.videoeditor.common.utils.PrefUtils
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.LoadingActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What a user does with the app under Robolectric: start it, tap, and let the main looper run. */
object AppUser {
    val app: TimeWarpApp get() = ApplicationProvider.getApplicationContext()

    /**
     * Moves the main looper's clock 20 ms ahead and runs every task that falls due by then.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Checks before each idle, so a condition that already holds returns without moving the clock;
     * otherwise up to 500 rounds of 20 ms looper time and 10 ms real sleep.
     */
    fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            idle()
            Thread.sleep(10)
        }
        throw AssertionError("condition not met in time")
    }

    /** From the launcher (onboarding done before) to FoundationActivity on the media screen. */
    fun startToMedia(loading: ActivityController<LoadingActivity>? = null): FoundationActivity {
        PrefUtils(app).onBoardShowed = true
        // Only a splash built here needs the start flag; a controller passed in was built and set
        // up by the caller.
        if (loading == null) LoadingActivity.start = true
        val splash = (loading ?: Robolectric.buildActivity(LoadingActivity::class.java).setup()).get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept inside the check rather
        // than read a second time.
        waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        val activity = Robolectric.buildActivity(FoundationActivity::class.java, next).setup().get()
        waitUntil { screenId(activity) == R.id.mediaFragment }
        return activity
    }

    fun nav(activity: FoundationActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment).navController

    fun screenId(activity: FoundationActivity) = nav(activity).currentDestination?.id

    fun screen(activity: FoundationActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.main_container)!!.childFragmentManager
            .also { it.executePendingTransactions() }.primaryNavigationFragment!!.requireView()

    fun tap(view: View) {
        view.performClick()
        idle()
    }

    fun tap(activity: FoundationActivity, id: Int) = tap(screen(activity).findViewById<View>(id))

    fun row(recycler: RecyclerView, position: Int): View {
        recycler.scrollToPosition(position)
        // A row is bound only after a layout pass following the scroll.
        waitUntil { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Back as the user presses it, then waits for the screen the back stack names. */
    fun back(activity: FoundationActivity, to: Int) {
        activity.onBackPressed()
        waitUntil { screenId(activity) == to }
    }

    /** A purchase as the billing check stores it in Room (after the start's own unpaid answer). */
    fun becomePremium() {
        val dao = GlobalContext.get().get<AppDatabase>().premDao()
        // Waits for the row the start writes, so the paid row goes in after it and is not replaced
        // by it.
        waitUntil { runBlocking { dao.getPrem() } != null }
        runBlocking { dao.updatePrem(PremiumUser(isPremium = true)) }
        waitUntil { TimeWarpApp.isPremium }
    }
}
