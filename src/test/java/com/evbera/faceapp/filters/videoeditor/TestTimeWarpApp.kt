package com.evbera.faceapp.filters.videoeditor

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
    override fun beforeTest(method: Method) {
        // The shared click throttle is process state too: a new process starts it at 0.
        timestampLastClick = 0L
    }

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        // The start-up check resolves the database on a background thread; resolving it here first
        // keeps a late resolution from landing in the shared module after the container is closed.
        GlobalContext.getOrNull()?.get<AppDatabase>()
        stopKoin()
    }
}
