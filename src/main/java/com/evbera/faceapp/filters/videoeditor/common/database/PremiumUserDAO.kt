/*
 * DAO over one fixed-id PremiumUser row, with one-shot and observable reads plus a replacing
 * write.
 */
package com.evbera.faceapp.filters.videoeditor.common.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Fixed key of the only row queried; PremiumUser uses it as its default id.
 */
const val PREMIUM_USER_ID = 0

@Dao
interface PremiumUserDAO {

    @Query("SELECT * FROM PremiumUser WHERE id = $PREMIUM_USER_ID")
    suspend fun getPrem(): PremiumUser?

    /**
     * Emits null, as getPrem returns, until updatePrem has stored the row.
     */
    @Query("SELECT * FROM PremiumUser WHERE id = $PREMIUM_USER_ID")
    fun getPremFlow(): Flow<PremiumUser?>

    /**
     * Overwrites any stored row with this id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updatePrem(premiumUser: PremiumUser)
}
