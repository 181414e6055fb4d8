/*
 * Single-row Room entity holding the premium flag, which defaults to not premium.
 */
package com.evbera.faceapp.filters.videoeditor.common.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PremiumUser(
    @PrimaryKey
    var id: Int = PREMIUM_USER_ID,
    var isPremium: Boolean = false )
