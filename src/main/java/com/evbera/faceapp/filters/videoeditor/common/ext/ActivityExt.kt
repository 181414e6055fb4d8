package com.evbera.faceapp.filters.videoeditor.common.ext

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import java.util.Locale
import kotlin.system.exitProcess

/** Restart the application */
fun Activity.restartApp() {
    // Throws if the package has no launcher activity.
    val intent: Intent = packageManager.getLaunchIntentForPackage(packageName)!!
    val componentName = intent.component
    // makeRestartActivityTask clears the existing task so the launcher activity starts fresh
    // instead of stacking on old screens.
    val restartIntent: Intent = Intent.makeRestartActivityTask(componentName)
    startActivity(restartIntent)
    // The process is killed right after queuing the restart so no stale state or old locale
    // survives in memory.
    Runtime.getRuntime().exit(0)
}

/** Change language according to app settings */
fun Activity.setLocale() {
    val language = AppPreferences(this).getAppLanguage(this)
    val locale = Locale(language)
    Locale.setDefault(locale)
    val configuration = resources.configuration
    configuration.setLocale(locale)
    // Updates only this activity's resources; activities already created keep the old language
    // until recreated.
    resources.updateConfiguration(configuration, resources.displayMetrics)
}

/** Turn off the application by finishing the task and exiting the process */
fun Activity.closeApp() {
    finishAndRemoveTask()
    // Exiting after finishAndRemoveTask also removes the app from recents, not just the current
    // screen.
    exitProcess(0)
}

/** Verify that the child back stack of main_container holds exactly one entry */
fun AppCompatActivity.isLastFragmentStack(): Boolean {
    // Any failure, such as main_container not being found, reports false rather than crashing.
    return try {
        supportFragmentManager
            .findFragmentById(R.id.main_container)!!
            .childFragmentManager
            .backStackEntryCount == 1
    } catch (exception: Exception) {
        false
    }
}

fun AppCompatActivity.backFragment() {
    // popBackStack throws if main_container has no NavController; runCatching makes that a silent
    // no-op.
    runCatching {
        findNavController(R.id.main_container).popBackStack()
    }
}
