package com.evbera.faceapp.filters.videoeditor

import java.lang.reflect.Method
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication

/**
 * The app as Robolectric hosts it (robolectric.properties): each test is a new process on Android, so
 * the Koin container that onCreate starts ends with the test.
 */
class TestTimeWarpApp : TimeWarpApp(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        stopKoin()
    }
}
