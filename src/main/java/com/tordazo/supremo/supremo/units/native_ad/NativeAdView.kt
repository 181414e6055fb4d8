package com.tordazo.supremo.supremo.units.native_ad

/**
 * Visibility is passed as one of the VISIBILITY_ constants in the companion, not as an android
 * View visibility value.
 */
interface NativeAdView {
    fun setVisibility(visibility: Int)
    fun setLayout(id:Int)
    fun setKey(key:String)
    fun update()
    companion object{
        const val VISIBILITY_NULL = 0
        const val VISIBILITY_INVISIBLE = 1
        const val VISIBILITY_GONE = 2
    }
}
