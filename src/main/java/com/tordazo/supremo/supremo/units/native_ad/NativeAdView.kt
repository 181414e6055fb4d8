package com.tordazo.supremo.supremo.units.native_ad

import android.view.View

/**
 * Visibility is passed as one of the VISIBILITY_ constants in the companion, which are the
 * android View visibility values the view's own setter takes.
 */
interface NativeAdView {
    fun setVisibility(visibility: Int)
    fun setLayout(id:Int)
    fun setKey(key:String)
    fun update()
    companion object{
        const val VISIBILITY_NULL = 0
        const val VISIBILITY_INVISIBLE = View.INVISIBLE
        const val VISIBILITY_GONE = View.GONE
    }
}
