/*
 * Registers one shared FirebaseEventSender in Koin, built with the Android context Koin was
 * started with.
 */
package com.evbera.faceapp.filters.videoeditor.common.firebase

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val eventsModule = module {
    single {
        FirebaseEventSender(
            androidContext()
        )
    }
}
