/*
 * Runs process-wide setup at start: the lifecycle component, the ads SDK, Firebase, the Koin
 * container, the badge count, the push token and then billing. Premium status has two paths. The
 * stored premium row is read as a flow and fed to the ads SDK and the static flag. The billing
 * callback writes its result into that same table. Koin has to start before initBilling, because
 * the database is injected from the container.
 */
package com.evbera.faceapp.filters.videoeditor

import android.app.Application
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import com.tordazo.badges.IconBadgeNumManager
import com.tordazo.supremo.supremo.base.Supremo
import com.google.firebase.FirebaseApp
import com.evbera.faceapp.filters.videoeditor.common.database.AppDatabase
import com.evbera.faceapp.filters.videoeditor.common.database.PremiumUser
import com.evbera.faceapp.filters.videoeditor.common.firebase.eventsModule
import com.evbera.faceapp.filters.videoeditor.common.firebase.FirebaseEventSender
import com.evbera.faceapp.filters.videoeditor.common.service.FirebaseCloudMessagingService
import com.evbera.faceapp.filters.videoeditor.content.premium.purchaseModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timewarp.billing.BillingHelper

open class TimeWarpApp : Application() {
    /**
     * Resolved lazily from Koin on first access, so it must not be read before startKoin runs.
     */
    val firebaseEventSender: FirebaseEventSender by inject()

    companion object {
        // Holds the premium value from the latest flow emission and stays false until the first
        // one arrives.
        var isPremium: Boolean = false
        lateinit var appDatabase: AppDatabase
    }

    /**
     * Lazy injection; the first read happens in initBilling, which runs after startKoin.
     */
    private val appDatabase: AppDatabase by inject()

    /**
     * Cleared after the first purchase result is stored, so the helper and its connection are
     * dropped.
     */
    private var billingHelper: BillingHelper? = null

    override fun onCreate() {
        super.onCreate()
        // The manifest's androidx.startup provider starts ProcessLifecycleOwner with the process (the
        // ads library's open ads watch it); this call does the same on a host that creates no
        // providers at start, and nothing where the provider already did.
        AppInitializer.getInstance(this).initializeComponent(ProcessLifecycleInitializer::class.java)
        Supremo.setAppId("YOUR_SUPREMO_APP_ID")
        FirebaseApp.initializeApp(this)

        startKoin {
            androidContext(this@TimeWarpApp)
            modules(eventsModule, purchaseModule)
        }

        IconBadgeNumManager.clearNotificationsCount()
        FirebaseCloudMessagingService.initializeToken(this)

        initBilling()
    }


    private fun initBilling() {
        // The collect keeps running for as long as the flow stays open, so this coroutine is not
        // tied to any screen.
        CoroutineScope(Dispatchers.IO).launch {
            val premDao = appDatabase.premDao()
            premDao.getPremFlow().map {
                // A missing row becomes a default PremiumUser, so the collector never sees null.
                it ?: PremiumUser()
            }.flowOn(Dispatchers.IO).collect {
                Supremo.setPrem(it.isPremium)
                isPremium = it.isPremium
            }
        }

        billingHelper = BillingHelper(
            applicationContext,
            BillingProducts.INAPP,
            BillingProducts.SUBSCRIPTIONS,
            { premium ->
                CoroutineScope(Dispatchers.IO).launch {
                    val premDao = appDatabase.premDao()
                    // Stores the result under row id 0.
                    premDao.updatePrem(PremiumUser(0, premium))
                    Supremo.setPrem(premium)

                    // Ends the connection after one result, so this helper reports nothing
                    // further.
                    billingHelper?.endClientConnection()
                    billingHelper = null
                }
            }
        )

    }
}
