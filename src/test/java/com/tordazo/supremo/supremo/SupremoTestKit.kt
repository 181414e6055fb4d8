package com.tordazo.supremo.supremo

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordazo.supremo.supremo.base.Supremo
import com.tordazo.supremo.supremo.base.SupremoBuilder
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.InitState
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

val app: Application get() = ApplicationProvider.getApplicationContext()

/** Runs the main looper until condition holds; the config server's failure answers on OkHttp's thread. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Builds the SDK as the app does; with no config server it runs on the given ids, then preloads. */
fun buildSupremo(vararg units: Triple<AdUnitType, String, String>) {
    Supremo.setAppId("test-app")
    val builder = SupremoBuilder(app)
    units.forEach { (type, key, id) -> builder.setAdUnit(type, key, id) }
    builder.build()
    waitFor { Supremo.globalInitListener.value == InitState.EXCEPTION }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Points the SDK at a config server whose connections wait in the socket's backlog, never answered. */
fun withSilentConfigServer(block: () -> Unit) {
    ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { server ->
        System.setProperty("supremo.api.url", "http://127.0.0.1:${server.localPort}/")
        try {
            block()
        } finally {
            System.setProperty("supremo.api.url", "http://127.0.0.1:9/")
        }
    }
}
