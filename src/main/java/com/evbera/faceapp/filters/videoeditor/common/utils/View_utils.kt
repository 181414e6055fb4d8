/*
 * Glide helpers for ImageView and two icon setters. playGifOnce loads a GIF from a string source
 * with no disk cache, plays it once and runs a callback when it ends. stopGif loads the same
 * source again with full disk caching and no transition. The two setters swap between selected and
 * unselected scan icons.
 */
package com.evbera.faceapp.filters.videoeditor.common.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.evbera.faceapp.filters.videoeditor.R

fun ImageView.playGifOnce(animation: String, actionEnd: () -> Unit = {}) {
    Glide
        .with(this)
        .asGif()
        .load(animation)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        .listener(object : RequestListener<GifDrawable> {
            // Returning false leaves failure handling to Glide, so actionEnd is not run when
            // loading fails.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<GifDrawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: GifDrawable?,
                model: Any?,
                target: Target<GifDrawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // With one loop, onAnimationEnd fires after the first pass instead of never.
                resource?.setLoopCount(1)
                resource!!.registerAnimationCallback(object :
                    Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable) {
                        actionEnd()
                    }
                })
                // Returning false lets Glide set the drawable on the view and start it, and the
                // callback registered above then fires at its end.
                return false
            }
        })
        .into(this)
}

/**
 * This replaces the view's current request with a plain load of the same source, cached with every
 * disk strategy, with the transition animation disabled.
 */
fun ImageView.stopGif(animation: String){
    Glide
        .with(this)
        .load(animation)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
        .into(this)
}

// ui shared
fun AppCompatImageView.setSelectPhoto(isSelect: Boolean) {
    // When true, this picks the selected icon and loads it through ContextCompat with the view's
    // own context.
    val drawableRes = if (isSelect) R.drawable.ic_scan_photo_select else R.drawable.ic_scan_photo_un_select
    this.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
}

fun AppCompatImageView.setSelectVideo(isSelect: Boolean) {
    val drawableRes = if (isSelect) R.drawable.ic_scan_video_select else R.drawable.ic_scan_video_un_select
    this.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
}
