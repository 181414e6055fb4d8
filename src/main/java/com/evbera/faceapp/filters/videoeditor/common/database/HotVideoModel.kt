/*
 * Room entity caching hot videos, built from API records by convert.
 */
package com.evbera.faceapp.filters.videoeditor.common.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evbera.faceapp.filters.videoeditor.common.api.VideoModelApi
import java.util.ArrayList

@Entity
data class HotVideoModel(
    @PrimaryKey val id: Int,
    val name: String,
    val urlVideo: String
) {
    companion object {
        /**
         * Keeps input order and duplicate ids; on insert with REPLACE, the later duplicate wins.
         */
        fun convert(listApiModel: List<VideoModelApi>): ArrayList<HotVideoModel> {
            val list = arrayListOf<HotVideoModel>()
            listApiModel.forEach {
                list.add(HotVideoModel(it.id, it.name, it.url))
            }
            return list
        }
    }
}
