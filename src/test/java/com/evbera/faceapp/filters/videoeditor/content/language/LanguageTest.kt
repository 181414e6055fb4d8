package com.evbera.faceapp.filters.videoeditor.content.language

import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evbera.faceapp.filters.videoeditor.AppProcess
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.LoadingActivity
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.row
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.screen
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.screenId
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.tap
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.waitUntil
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageTest {

    /** Media screen -> settings -> language; gives the code of the checked row. */
    private fun openLanguages(activity: FoundationActivity): String {
        tap(activity, R.id.btn_settings)
        waitUntil { screenId(activity) == R.id.menuFragment }
        // Menu row 5 opens the language list.
        tap(row(screen(activity).findViewById(R.id.menu_recycler), 5))
        waitUntil { screenId(activity) == R.id.languageFragment }
        val list = screen(activity).findViewById<RecyclerView>(R.id.language_rv)
        val checked = (0 until list.adapter!!.itemCount).map { row(list, it) }
            .filter { it.findViewById<RadioButton>(R.id.rb_button).isChecked }
        // Exactly one language row is checked at a time.
        assertEquals(1, checked.size)
        return checked[0].findViewById<TextView>(R.id.language_name).text.toString()
    }

    @Test
    fun pickedLanguageIsSavedAndTheRestartedAppRunsInIt() {
        val activity = AppUser.startToMedia()
        assertEquals("English", openLanguages(activity))

        val list = screen(activity).findViewById<RecyclerView>(R.id.language_rv)
        // Row 5 is French.
        val french = row(list, 5)
        assertEquals("Français", french.findViewById<TextView>(R.id.language_name).text.toString())
        // Picking a language ends the process. The 600 ms idle lets the pending exit run; exitOf
        // returns its code.
        val exit = AppProcess.exitOf {
            tap(french)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
        assertEquals(0, exit)
        // The choice is saved before the process exits.
        assertEquals("fr", AppPreferences(activity).getAppLanguage(activity))
        val restart = shadowOf(activity).nextStartedActivity
        // The restart goes through the splash.
        assertEquals(LoadingActivity::class.java.name, restart.component!!.className)

        val loading = AppProcess.restart()
        // The new process applies the saved language from the splash onward.
        assertEquals("fr", loading.get().resources.configuration.locales[0].language)
        val again = AppUser.startToMedia(loading)
        assertEquals("fr", again.resources.configuration.locales[0].language)
        // The default locale follows as well, not only the resources.
        assertEquals("fr", Locale.getDefault().language)
        assertEquals("Français", openLanguages(again))
    }

    @Test
    fun backRightAfterPickingStillRestartsTheApp() {
        val activity = AppUser.startToMedia()
        openLanguages(activity)
        val list = screen(activity).findViewById<RecyclerView>(R.id.language_rv)
        val exit = AppProcess.exitOf {
            tap(row(list, 5))
            // Back pressed straight after the tap does not cancel the pending restart.
            activity.onBackPressed()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
        assertEquals(0, exit)
        assertEquals(LoadingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
