/*
 * Koin module that provides one shared Room AppDatabase built on the application context, and
 * PremiumViewModel through the view-model factory.
 */
package com.evbera.faceapp.filters.videoeditor.content.premium

import androidx.room.Room
import com.evbera.faceapp.filters.videoeditor.common.database.AppDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val purchaseModule = module {
    single {
        Room.databaseBuilder(
            androidApplication(),
            AppDatabase::class.java,
            "AppDatabase"
        ).fallbackToDestructiveMigration().build()
    }
    viewModel {
        PremiumViewModel()
    }
}
