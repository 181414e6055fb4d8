/*
 * A layout view that inflates an ad layout into itself and fills it with a native ad for its key.
 * It reads the key, layout, visibility mode and auto loading from XML attributes. Loading goes
 * through NativeAdCreator when an instance exists and through Supremo.showNative otherwise. Both
 * paths hand back the NativeAd, which destroys and replaces the previous ad, and a coroutine
 * scope, which cancels and replaces the previous scope. The view watches app-wide activity events,
 * and when its own hosting activity is destroyed it cancels the scope, destroys the ad and stops
 * watching.
 */
package com.tordazo.supremo.supremo.units.native_ad

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.tordazo.supremo.supremo.R
import com.tordazo.supremo.supremo.base.Supremo
import com.tordazo.supremo.supremo.lifecycle.ActivityLifecycleAction
import com.tordazo.supremo.supremo.lifecycle.AppLifecycle
import com.tordazo.supremo.supremo.lifecycle.LifecycleState
import com.tordazo.supremo.supremo.model.SupremoData
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class NativeAdUnitView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), NativeAdView {

    /**
     * Set from the key_ad attribute or setKey; while it is null, loadAd only inflates the layout.
     */
    private var keyAd: String? = null

    private var loadJob: CoroutineScope? = null

    private var adView: com.google.android.gms.ads.nativead.NativeAdView? = null

    private var nativeAd: NativeAd? = null

    @LayoutRes
    private var layoutId: Int = 0

    /**
     * With 1 the view hides as INVISIBLE, and with 2 as GONE; any other value leaves visibility
     * alone. The attribute default is 2.
     */
    var visibilityStrategy: Int = 0

    private var loadAuto = true

    private lateinit var inflateView: View

    /**
     * Stays false while NativeAdCreator has no instance, so checkVisibility can try again later.
     */
    private var visibilityWasSet = false

    /**
     * Cleanup runs when the activity that hosts this view is destroyed, so a stop and return keeps
     * the ad and its load.
     */
    private val observerLifecycleActivity = Observer<ActivityLifecycleAction> {
        if (it.lifecycleState == LifecycleState.ON_DESTROY)
            onDestroyNative(it)
    }


    /**
     * getAttribute must run before setVisibilityItem, which reads keyAd and visibilityStrategy.
     */
    init {
        checkLifecycle()
        getAttribute()
        setVisibilityItem()
    }


    private fun checkLifecycle() {
        AppLifecycle.activityLifecycleActionLiveData.observeForever(observerLifecycleActivity)
    }

    /**
     * Unwraps baseContext through ContextWrapper layers until it reaches an Activity, then
     * compares that activity's class name with the event's name.
     */
    private fun isActivityContext(context: Context, activityName: String?): Boolean {
        return if (context is Activity)
            context.javaClass.name.equals(activityName)
        else {
            val contextWrapper = context as ContextWrapper
            isActivityContext(contextWrapper.baseContext, activityName)
        }
    }

    private fun onDestroyNative(activityLifecycleAction: ActivityLifecycleAction) {
        // Events from other activities are skipped; the match is by class name, so any activity of
        // the same class triggers cleanup.
        if (!isActivityContext(context, activityLifecycleAction.activityName))
            return

        try {
            loadJob?.cancel()
            loadJob = null
            viewTreeObserver.removeOnGlobalLayoutListener(listenerAuto)
            nativeAd?.destroy()
            AppLifecycle.activityLifecycleActionLiveData.removeObserver(observerLifecycleActivity)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    fun setVisibilityItem(handleValue: Boolean? = null) {
        val isEnabled = NativeAdCreator.getInstance()?.checkEnable(keyAd)?.also { visibilityWasSet = true } ?: run {
            visibilityWasSet = false
            return@run false
        }

        // With strategy 2, an enabled key and no block, passing false still gives GONE, while null
        // or true gives VISIBLE.
        val setVisible = !SupremoData.adAvailableBlocked && isEnabled && handleValue != false

        when (visibilityStrategy) {
            1 -> this.visibility = if (setVisible) View.VISIBLE else View.INVISIBLE
            2 -> this.visibility = if (setVisible) View.VISIBLE else View.GONE
        }
    }

    fun checkVisibility() {
        if (!visibilityWasSet)
            setVisibilityItem()
    }

    private fun checkInstance() {
        if (NativeAdCreator.getInstance() == null && keyAd != null) {
            Supremo.showNative(this, keyAd!!, {
                nativeAd?.destroy()
                nativeAd = it
            }, {
                loadJob?.cancel()
                loadJob = it
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loadAuto)
            loadAd()
        viewTreeObserver.removeOnGlobalLayoutListener(listenerAuto)
        // this layout listener only reads listenerAuto and does not invoke it
        viewTreeObserver.addOnGlobalLayoutListener { listenerAuto }
    }

    private val listenerAuto = ViewTreeObserver.OnGlobalLayoutListener {
        if (loadAuto)
            loadAd()
    }

    private fun getAttribute() {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.NativeView)
        visibilityStrategy = a.getInt(R.styleable.NativeView_visibility_strategy, 2)
        layoutId = a.getResourceId(R.styleable.NativeView_layout_ad, 0)
        loadAuto = a.getBoolean(R.styleable.NativeView_load_auto, true)
        a.getString(R.styleable.NativeView_key_ad)?.let { keyAd = it }
    }


    private fun loadAd() {

        // The layout is inflated only once, so later loads reuse the same views.
        if (!::inflateView.isInitialized)
            inflateView = inflate(context, layoutId, this)

        keyAd?.let { key ->
            NativeAdCreator.getInstance()?.showNative(this, key,
                {
                    nativeAd?.destroy()
                    nativeAd = it
                },
                {
                    loadJob?.cancel()
                    loadJob = it
                })
        }

        checkInstance()
    }


    override fun setLayout(id: Int) {
        layoutId = id
    }

    override fun setKey(key: String) {
        keyAd = key
        // A new key reapplies visibility and loads at once, whatever loadAuto says.
        update()
    }

    override fun update() {
        setVisibilityItem()
        loadAd()
    }
}
