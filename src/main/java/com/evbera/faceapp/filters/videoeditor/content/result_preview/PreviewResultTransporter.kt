/*
 * Hands a finished video file to observers of result. postValue lets sendResult run from any
 * thread and delivers on the main thread.
 */
package com.evbera.faceapp.filters.videoeditor.content.result_preview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.io.File

class PreviewResultTransporter(application: Application): AndroidViewModel(application) {
    val result = MutableLiveData<File>()
    fun sendResult(videoFile: File) {
        result.postValue(videoFile)
    }
}
