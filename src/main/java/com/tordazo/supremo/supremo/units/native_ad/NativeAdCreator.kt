/*
 * Shows native ads inside a caller-supplied NativeAdUnitView by asking NativeAdLoader for a loaded
 * ad under a key and binding its assets into the NativeAdView with id R.id.root_ad_view. One
 * instance is kept in the companion, and getInstance returns null until createInstance has run.
 * showNative checks the global block flag, then on a Main-dispatcher scope checks the key's AdList
 * entry and its enable flag, requests an ad, and either retries via counterRepeatShow or binds the
 * ad. Results reach the caller only through done, with null on each early exit.
 */
package com.tordazo.supremo.supremo.units.native_ad

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tordazo.supremo.supremo.R
import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.inter.AdList
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NativeAdCreator private constructor(
    private val context: Context,
    private val supremoData: SupremoData
) : NativeAdUnit {

    companion object {
        private var instance: NativeAdCreator? = null

        fun getInstance(): NativeAdCreator? {
            if (instance != null) {
                return instance!!
            }
            return null
        }

        internal fun createInstance(
            context: Context,
            supremoData: SupremoData
        ): NativeAdCreator {
            // Each call replaces the stored instance, so a later call drops the earlier context
            // and data.
            instance = NativeAdCreator(context, supremoData)
            return instance!!
        }


    }

    /**
     * Being lazy, the NATIVE unit list is read from supremoData on first use and kept after that.
     */
    private val nativeAdList by lazy {
        AdList(supremoData.getAdUnitList(AdUnitType.NATIVE))
    }


    private val nativeAdLoader by lazy {
        NativeAdLoader(
            context,
            supremoData
        )
    }


    override fun showNative(
        adView: NativeAdUnitView,
        key: String,
        done: (NativeAd?) -> Unit,
        scopeLoadReturn: (CoroutineScope) -> Unit
    ) {
        adView.checkVisibility()

        Logger.log(Logger.ACTION_CALL_SHOW, AdUnitType.NATIVE, key)

        if (SupremoData.adAvailableBlocked) {
            Logger.log(Logger.AVAILABLE_BLOCKED, AdUnitType.NATIVE, key)
            done.invoke(null)
            return
        }
        // Each call gets a fresh Job, and the scope goes to scopeLoadReturn before launching, so
        // the caller can cancel the lookup and the later binding.
        val job = Job()
        val scope = CoroutineScope(Dispatchers.Main + job)
        scopeLoadReturn.invoke(scope)
        scope.launch {
            val currentAdItem = nativeAdList.getByKey(key)
            if (currentAdItem == null) {
                Logger.log(Logger.AVAILABLE_KEY_NOT_FOUND, AdUnitType.NATIVE, key)
                done.invoke(null)
                return@launch
            }
            if (!currentAdItem.isEnable) {
                Logger.log(Logger.AVAILABLE_ENABLE, AdUnitType.NATIVE, key)
                done.invoke(null)
                return@launch
            }
            nativeAdLoader.getLoadedNative(key, object : NativeAdLoader.CallBack {
                override fun nativeComplete(nativeModel: AdGms) {
                    // Relaunching on scope puts the binding back on Main under the same job,
                    // whatever thread the loader calls back on.
                    scope.launch {
                        if (nativeModel.nativeAd == null) {
                            // Retry showing up to 5 times before giving up and hiding the view
                            counterRepeatShow++
                            if (counterRepeatShow < 5) {
                                // The retry re-runs every check with a new scope and job, calling
                                // scopeLoadReturn again. counterRepeatShow is shared by all keys
                                // and views: four empty results bring it to 4, and the fifth makes
                                // it 5 and gives up. It stays at 5 or more until a successful load
                                // resets it, so any later empty result gives up at once.
                                showNative(adView, key, done, scopeLoadReturn)
                            } else {
                                done.invoke(null)
                                adView.setVisibilityItem(false)
                            }
                        } else {
                            counterRepeatShow = 0
                            // Any exception while binding, including a missing R.id.root_ad_view,
                            // is printed and done gets null.
                            try {
                                val adViewNative: NativeAdView? =
                                    adView.findViewById(R.id.root_ad_view)
                                createNativeAd(
                                    adViewNative!!,
                                    nativeModel,
                                    done
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                done.invoke(null)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun loadAllNative() {
        nativeAdLoader.loadAllNative()
    }

    /**
     * Applies the same gates as showNative without touching the loader, so true does not mean an
     * ad is already loaded.
     */
    override fun isNativeAvailable(key: String): Boolean {
        val currentAdItem = nativeAdList.getByKey(key)
        var adAvailable = currentAdItem != null
        adAvailable = adAvailable && !SupremoData.adAvailableBlocked
        // The !! is reached only with a non-null item, because && stops once adAvailable is false.
        adAvailable = adAvailable && currentAdItem!!.isEnable
        return adAvailable
    }

    var counterRepeatShow = 0

    private suspend fun createNativeAd(
        adView: NativeAdView,
        adItem: AdGms,
        done: (NativeAd?) -> Unit
    ) {

        // The deferred is completed before await, so await returns at once without suspending.
        val completableDeferred = CompletableDeferred<NativeAd?>()
        completableDeferred.complete(adItem.nativeAd)
        val nativeAd = completableDeferred.await()
        if (nativeAd != null) {
            Logger.log(Logger.ACTION_SHOW, AdUnitType.NATIVE, adItem.key)
            populateUnifiedNativeAdView(nativeAd, adView)
            done.invoke(nativeAd)
            // The loader is told the ad is showing only after done has received it.
            nativeAdLoader.setShowing(adItem)
        } else {
            done.invoke(null)
        }
    }


    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        try {
            // Each asset view is looked up separately, so a missing id leaves that slot null and
            // the ?. calls below skip it.
            val callToActionView: View? = adView.findViewById(R.id.button_ad)
            val buttonText: TextView? =
                adView.findViewById(R.id.button_text)
            val headlineView: View? = adView.findViewById(R.id.text_header)
            val bodyView: View? = adView.findViewById(R.id.text_description)
            val imageView: View? = adView.findViewById(R.id.image_app)
            val mediaView: MediaView? = adView.findViewById(R.id.media_content)

            buttonText?.text = nativeAd.callToAction
            adView.callToActionView = callToActionView
            adView.headlineView = headlineView
            adView.bodyView = bodyView
            adView.imageView = imageView
            if (mediaView != null) {
                adView.mediaView = mediaView
                adView.mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            }

            (adView.headlineView as? TextView)?.text = nativeAd.headline

            // A missing body uses INVISIBLE and keeps its layout space, while a missing image
            // below uses GONE and frees it.
            if (nativeAd.body == null) {
                adView.bodyView?.setVisibility(View.INVISIBLE)
            } else {
                adView.bodyView?.setVisibility(View.VISIBLE)
                (adView.bodyView as? TextView)?.text = nativeAd.body
            }

            if (nativeAd.images.size == 0) {
                adView.imageView?.setVisibility(View.GONE)
            } else {
                (adView.imageView as? ImageView)?.setImageDrawable(nativeAd.images[0].drawable)
                // clipToOutline is available only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (adView.imageView as? ImageView)?.clipToOutline = true
                }
                adView.imageView?.setVisibility(View.VISIBLE)
            }

            // Setting the ad comes after every asset view is assigned, so the SDK sees them all.
            // Any exception in this method is swallowed, and createNativeAd still passes the ad to
            // done.
            adView.setNativeAd(nativeAd)
        } catch (ex: Exception) {
        }
    }

    /**
     * Looks the key up with get rather than getByKey; a null key or a missing entry gives false.
     */
    fun checkEnable(keyAd: String?): Boolean {
        if (keyAd == null) return false
        val adItem: AdUnitModel? = nativeAdList.get(keyAd)
        Log.d("tagDataInit", "adItem $adItem")
        return adItem?.isEnable ?: false
    }
}
