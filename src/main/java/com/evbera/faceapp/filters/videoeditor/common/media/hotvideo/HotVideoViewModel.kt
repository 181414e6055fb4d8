/*
 * Holds LiveData for a hot-video list, the current video and a list for a recycler view, and steps
 * between videos. fetchVideo collects the flow from ApiVideo, converts each emission to
 * HotVideoModel, posts it and stores it through the database DAO. postNext and postPrevious read
 * the stored list back from the database, so they step through whatever fetchVideo last saved, not
 * through videoLiveData. showRecyclerView changes only through setDataForRecycler, which uses
 * setValue and so must be called on the main thread.
 */
package com.evbera.faceapp.filters.videoeditor.common.media.hotvideo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evbera.faceapp.filters.videoeditor.common.api.ApiVideo
import com.evbera.faceapp.filters.videoeditor.common.database.AppDatabase
import com.evbera.faceapp.filters.videoeditor.common.database.HotVideoModel
import kotlinx.coroutines.launch

class HotVideoViewModel : ViewModel() {

    private val _videoLiveData = MutableLiveData<List<HotVideoModel>>()
    val videoLiveData: LiveData<List<HotVideoModel>> get() = _videoLiveData

    private val _currentVideo = MutableLiveData<HotVideoModel>()
    val currentVideo: LiveData<HotVideoModel> get() = _currentVideo

    private val _showRecyclerView = MutableLiveData<List<HotVideoModel>>()
    val showRecyclerView: LiveData<List<HotVideoModel>> get() = _showRecyclerView
    private val apiVideo: ApiVideo by lazy {
        ApiVideo()
    }
    fun fetchVideo(context: Context) {
        val db = AppDatabase(context)

        viewModelScope.launch {
            // Each emission is posted before it is written to the database, so observers can
            // already see a list that a postNext or postPrevious call made at that moment does not
            // yet find.
            apiVideo.getVideo().collect {
                    val values = HotVideoModel.convert(it)
                    _videoLiveData.postValue(values)

                    db.hotVideoDao().updateHotVideo(values)

            }
        }
    }

    fun setDataForRecycler(list: List<HotVideoModel>) {
        _showRecyclerView.value = list
    }


    fun postNext(urlVideo: String, context: Context) {
        postVideoWithIndex(urlVideo, 1, context)
    }



    fun postPrevious(urlVideo: String, context: Context) {
        postVideoWithIndex(urlVideo, -1, context)
    }



    // Moves from the given video by indexChange, wrapping around at both ends
    private fun postVideoWithIndex(urlVideo: String, indexChange: Int, context: Context) {
        viewModelScope.launch {
            val db = AppDatabase(context)
            val videoList = db.hotVideoDao().getHotVideo()
            var newIndex = 0

            // If urlVideo is not in the list, newIndex stays 0 and the first video is chosen; if
            // it appears more than once, the last match wins.
            videoList?.forEachIndexed { index, video ->
                if (video.urlVideo == urlVideo) {
                    newIndex = index + indexChange
                }
            }

            // With three videos, next from index 2 gives 3, which exceeds lastIndex 2 and wraps to
            // 0; previous from index 0 gives -1, which wraps to 2.
            if (newIndex > (videoList?.lastIndex ?: 0)) {
                newIndex = 0
            }
            if (newIndex < 0) {
                newIndex = videoList?.lastIndex ?: 0
            }

            // An empty or null list posts null here, since getOrNull finds no element.
            _currentVideo.postValue(videoList?.getOrNull(newIndex))
        }
    }


}
