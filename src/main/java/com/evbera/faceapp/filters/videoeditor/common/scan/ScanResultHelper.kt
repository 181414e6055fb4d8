package com.evbera.faceapp.filters.videoeditor.common.scan

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.SurfaceView

object ScanResultHelper {

    /**
     * Scales both axes by the same factor with filtering; a scale of 1 still yields a new bitmap
     * through the matrix path.
     */
    fun matrixBitmap(bitmap: Bitmap, scale: Float): Bitmap {
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The callback runs on a background thread with the copy, or with null if the copy fails,
     * and synchronously with null if setup throws.
     */
    fun usePixelCopy(videoView: SurfaceView, callback: (Bitmap?) -> Unit) {
        // A fresh thread per request, ended inside the result listener once the copy finishes,
        // or when the request throws.
        val handlerThread = HandlerThread("PixelCopier")
        try {
            val bitmap: Bitmap =
                Bitmap.createBitmap(videoView.width, videoView.height, Bitmap.Config.ARGB_8888)
            handlerThread.start()
            PixelCopy.request(
                videoView,
                bitmap,
                { copyResult ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        callback(bitmap)
                    } else {
                        callback(null)
                    }
                    handlerThread.quitSafely()
                },
                Handler(handlerThread.looper)
            )
        } catch (e: Exception) {
            handlerThread.quitSafely()
            callback(null)
            e.printStackTrace()
        }

    }
}
