/*
 * Room DAO that writes and reads cached hot videos.
 */
package com.evbera.faceapp.filters.videoeditor.common.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HotVideoDao {

    /**
     * Rows that share an id are overwritten, so a refresh acts as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateHotVideo(listItem: List<HotVideoModel>)

    @Query("SELECT * FROM HotVideoModel")
    suspend fun getHotVideo(): List<HotVideoModel>

}
