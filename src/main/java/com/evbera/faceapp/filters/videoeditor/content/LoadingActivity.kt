/*
 * Splash screen that starts loading hot videos, then opens FoundationActivity and finishes itself
 * so back never returns here.
 */
package com.evbera.faceapp.filters.videoeditor.content

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.ads.AdsHelper
import com.evbera.faceapp.filters.videoeditor.common.ext.setLocale
import com.evbera.faceapp.filters.videoeditor.common.media.hotvideo.HotVideoRepository

class LoadingActivity : AppCompatActivity() {
    companion object {
        /**
         * This flag is cleared once the ad callback runs, so later launches in the same process
         * skip the interstitial.
         */
        var start = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLocale()
        setContentView(R.layout.activity_loading)
        HotVideoRepository().loadHotVideosAsync(this)

        if(start){
            AdsHelper.showInterWhenLoad(this){
                start = false

               goNext()
            }
        }else{
            goNext()
        }
    }

    private fun goNext() {
        startActivity(Intent(this, FoundationActivity::class.java))
        finish()
    }
}
