package com.evbera.faceapp.filters.videoeditor

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.evbera.faceapp.filters.videoeditor.common.database.AppDatabase
import com.evbera.faceapp.filters.videoeditor.common.ext.timestampLastClick
import java.lang.reflect.Method
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication

/**
 * The app as Robolectric hosts it (robolectric.properties): each test is a new process on Android, so
 * the Koin container that onCreate starts ends with the test.
 */
class TestTimeWarpApp : TimeWarpApp(), TestLifecycleApplication {
    override fun onCreate() {
        // A new process has no process lifecycle yet: the tests before share this JVM's statics, so
        // the startup components, ProcessLifecycleOwner's state and observers and the shared click
        // throttle are cleared first.
        timestampLastClick = 0L
        // AppInitializer keeps one static instance per JVM. Clearing it makes the next lookup
        // build a new one for this application, so startup components run again instead of reusing
        // a dead test's context.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val process = ProcessLifecycleOwner.get()
        // These private field names must match the lifecycle library's own fields, or reflection
        // throws. The counters go back to zero and the pause/stop flags back to true, as before
        // any activity starts.
        mapOf("mRegistry" to LifecycleRegistry(process), "mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true)
            .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value) }
        // Runs only after the resets, so what it registers sees a fresh process.
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        // The start-up check resolves the database on a background thread; resolving it here first
        // keeps a late resolution from landing in the shared module after the container is closed.
        GlobalContext.getOrNull()?.get<AppDatabase>()
        // Koin allows one global container. Stopping it lets the next test's onCreate start a new
        // one.
        stopKoin()
    }
}
