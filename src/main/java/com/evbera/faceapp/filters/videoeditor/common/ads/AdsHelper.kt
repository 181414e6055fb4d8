/*
 * Singleton ad helpers built on Supremo: interstitials are launched on a main-thread scope. A list
 * transformer splices placeholder items into media lists where native ads will render. A per-key
 * click counter kept in AppPreferences decides whether a click shows an interstitial before
 * running the caller's action or runs the action directly.
 */
package com.evbera.faceapp.filters.videoeditor.common.ads

import android.app.Activity
import com.tordazo.supremo.supremo.base.Supremo
import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.SupremoInit
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AdsHelper {

    /**
     * Main dispatcher because ad display touches the UI. Nothing here cancels this scope, so
     * launched jobs outlive any single activity.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private const val HOT_VIDEO_NATIVE_POSITION = 4

    const val NATIVE_AD_HEIGHT = 280

    fun showInter(activity: Activity,action:()->Unit) {
        scope.launch {
            Supremo.showInter(
                activity,
                KeyAd.INTER
            ) {
                action()
            }
        }
    }

    fun showInterWhenLoad(activity: Activity, action: (Boolean) -> Unit = {}) {
        scope.launch {
            // Ad units are initialised first, and the splash interstitial is requested only from
            // the init completion callback; action receives Supremo's Boolean result.
            SupremoInit(activity.applicationContext).initUnits {
                Supremo.showInterWhenLoading(
                    activity,
                    KeyAd.INTER_SPLASH,
                    action
                )
            }
        }
    }

    // Inserts emptyItem as a native ad slot at firstPosition and then every interval items
    fun <T> ArrayList<T>.sortMediaArrayWithAds(firstPosition:Int = HOT_VIDEO_NATIVE_POSITION,
                                               interval :Int = HOT_VIDEO_NATIVE_POSITION,
                                               emptyItem:T): ArrayList<T> {
        // Premium users get the same list instance back, not a copy, with no slots added.
        if(TimeWarpApp.isPremium) return this
        val result = ArrayList<T>()
        forEachIndexed { index, item ->
            if(Supremo.isNativeAvailable(KeyAd.NATIVE)){
                if (index == firstPosition) {
                    result.add(emptyItem)
                } else if (index > firstPosition) {
                    // With the defaults of 4 and 4, a ten-item list gets slots before original
                    // indices 4 and 8, giving twelve items; each slot precedes the item at that
                    // index.
                    if ((index - firstPosition) % interval == 0) {
                        result.add(emptyItem)
                    }
                }
            }
            result.add(item)

        }
        return result
    }

    // Shows the interstitial on the first click and then on every countClicks-th click
    fun showInterWithClickCounter(activity: Activity, key: String, countClicks:Int, action: () -> Unit) {
        // Each key keeps its own count, so different click sources never share a counter.
        val userSession = AppPreferences(activity)
        var count = userSession.getInt(key)
        count++
        userSession.setInt(key,count)
        // Reverts to the count before this click, so the first click tests 0 and always shows;
        // with countClicks 3, ads show on clicks 1, 4 and 7.
        count--
        if(count == 0 || count % countClicks == 0){
            showInter(activity = activity, action = action)
        }else{
            action()
        }
    }
}
