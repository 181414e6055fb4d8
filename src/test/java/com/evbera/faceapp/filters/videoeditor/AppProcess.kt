package com.evbera.faceapp.filters.videoeditor

import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.content.LoadingActivity
import java.security.Permission
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * The host's part of the app's process ending under Robolectric. restartApp() and closeApp() exit the
 * process, which here would end the test run: [exitOf] traps that exit, and [restart] starts the app
 * again as Android starts a new process (the application's onCreate, then the launcher activity).
 */
object AppProcess {

    /**
     * Thrown from checkExit, so System.exit fails with it instead of ending the JVM.
     */
    private class Exit(status: Int) : SecurityException("process exit $status")

    /** Runs [block] and gives the status of the process exit it asked for, or null if none. */
    fun exitOf(block: () -> Unit): Int? {
        var status: Int? = null
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Every other check passes, so only exits are stopped while the block runs.
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(code: Int) {
                // Keeps the first status if the block catches the exit and exits again.
                if (status == null) status = code
                throw Exit(code)
            }
        })
        try {
            block()
        } catch (exit: Exit) {
        } finally {
            // Restored on any outcome, so later tests and the runner can exit normally.
            System.setSecurityManager(previous)
        }
        return status
    }

    /** What a new process holds afresh, then the application's onCreate and the launcher activity. */
    fun restart(): ActivityController<LoadingActivity> {
        // Cleared so a startKoin in onCreate does not meet an instance still running.
        stopKoin()
        // Static fields survive as long as the JVM does, so they are reset to what a new process
        // would hold.
        TimeWarpApp.isPremium = false
        LoadingActivity.start = true
        ApplicationProvider.getApplicationContext<TimeWarpApp>().onCreate()
        return Robolectric.buildActivity(LoadingActivity::class.java).setup()
    }
}
