/*
 * Decides whether each ad format may be shown at this moment. Every check refuses while another
 * full-screen unit reports isShowing, read from the static flags of the interstitial, rewarded and
 * open units. Interstitial and rewarded checks also need internet access, an enabled unit found by
 * key, and a pass from Probability, which keeps persisted counters. Open-ad checks add exclusion
 * lists of activity and fragment classes or simple names, a skip counter and a lock flag. The
 * public setters change these, and the next openIsAvailable call reads them.
 */
package com.tordazo.supremo.supremo.available

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.inter.InterstitialAdUnit
import com.tordazo.supremo.supremo.units.open.OpenAdUnit
import com.tordazo.supremo.supremo.units.reward.RewardAdUnit
import com.tordazo.supremo.supremo.utils.BaseUtils
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.AdActivity

internal class AvailableControl(private val context: Context, private val supremoData: SupremoData) {

    private val probability by lazy {
        Probability(context)
    }
    private val adUnitModel by lazy {
        supremoData.getOpenAd()
    }
    private val listExclude: ArrayList<Class<*>> = supremoData.excludeOpenAds
    private val listExcludeSimpleName: ArrayList<String> = supremoData.excludeOpenAdsName
    /**
     * Number of open-ad checks still to refuse. It keeps falling below zero on every check, and
     * any value of zero or less lets the check pass.
     */
    private var skipCounter: Int = 0
    private var lockOpenAds = false

    fun bannerIsAvailable(): Boolean {
        return InterstitialAdUnit.isShowing().not()
    }

    fun interIsAvailable(key: String): Boolean {
        val isInternetAvailable = BaseUtils.isInternetAvailable(context)
        val adUnitByKey = supremoData.getUnitByKey(key, AdUnitType.INTERSTITIAL)
        val isEnable = InterstitialAdUnit.isShowing().not() && RewardAdUnit.isShowing().not()
                && isInternetAvailable && OpenAdUnit.isShowing().not()
                && adUnitByKey != null && adUnitByKey.isEnable
        // Only feeds the log line; a missing unit is logged as 10.
        val probability = adUnitByKey?.probability ?: 10
        // Runs even when isEnable is already false, so persisted counters in Probability advance
        // on every call. For a missing unit it returns true, but isEnable keeps the result false.
        val checkProbability = this.probability.checkProbability(adUnitByKey)
        val interAvailable = isEnable && checkProbability
        Logger.logInterAvailable(key, probability, checkProbability, isInternetAvailable, interAvailable)
        return interAvailable
    }

    fun availableForShow(): Boolean {
        return InterstitialAdUnit.isShowing().not() && RewardAdUnit.isShowing().not()
                && OpenAdUnit.isShowing().not()
    }

    fun openIsAvailable(currentActivity: Activity?): Boolean {
        val checkInterAd = checkInterAd(currentActivity)
        val rewardNotShowing = RewardAdUnit.isShowing().not()
        val checkExclude = checkExclude(currentActivity)
        // Consumes one skip on every check, whatever the outcome
        val checkSkipCounter = checkSkipCounter()
        // Comparing with true makes a null open unit count as unavailable.
        val openAvailable = checkInterAd == true && rewardNotShowing == true && checkExclude == true && checkSkipCounter == true && adUnitModel?.isEnable == true && !lockOpenAds
        Logger.logOpenAvailable(checkInterAd, rewardNotShowing, checkExclude, checkSkipCounter, lockOpenAds, openAvailable)
        return openAvailable
    }

    private fun checkExclude(currentActivity: Activity?): Boolean {
        // Without a current activity the open ad is refused.
        return currentActivity?.let {
            val checkExcludeActivity = checkExcludeActivity(currentActivity)
            val checkExcludeFragment = checkExcludeFragment(currentActivity)
            checkExcludeActivity && checkExcludeFragment
        } ?: false
    }

    private fun checkExcludeActivity(it: Activity): Boolean {
        return (listExclude.contains(it::class.java) || listExcludeSimpleName.contains(it::class.java.simpleName)).not()
    }

    private fun checkExcludeFragment(it: Activity): Boolean {
        val navHostFragmentClass = getFragmentNavHost(it)
        val visibleFragmentClass = getFragments(it)
        // A null class from a missing or failed fragment lookup matches no entry, so it never
        // excludes.
        return (listExclude.contains(visibleFragmentClass)
                || listExclude.contains(navHostFragmentClass)
                || listExcludeSimpleName.contains(visibleFragmentClass?.simpleName)
                || listExcludeSimpleName.contains(navHostFragmentClass?.simpleName)).not()
    }

    // Class of the current destination inside the activity's NavHostFragment, if any
    private fun getFragmentNavHost(it: Activity): Class<*>? = try {
        // first() throws when the manager holds no fragments; the catch below turns that, and any
        // other failure, into null.
        val firstFragment = (it as? AppCompatActivity)
            ?.supportFragmentManager
            ?.fragments
            ?.first()

        when (firstFragment) {
            is NavHostFragment -> {
                val childFragments = firstFragment
                    .childFragmentManager
                    .fragments
                // Only the first child of the first top-level fragment is taken as the current
                // destination.
                childFragments?.first()?.javaClass
            }
            else -> {
                null
            }
        }
    } catch (e: Throwable) {
        null
    }

    private fun getFragments(it: Activity): Class<*>? = try {
        val fragments = (it as? AppCompatActivity)
            ?.supportFragmentManager
            ?.fragments

        // Only fragments added directly to the activity's support manager are searched, and the
        // first visible one wins.
        fragments?.firstOrNull { fragment -> fragment?.isVisible == true }?.javaClass
    } catch (e: Throwable) {
        null
    }

    private fun checkSkipCounter(): Boolean {
        // Example: after skipNextShowOpenAds(2) the next checks see 2, 1 and 0, so the first two
        // return false and the third returns true.
        val result = skipCounter <= 0
        skipCounter--
        return result
    }

    private fun checkInterAd(currentActivity: Activity?): Boolean {
        // An AdActivity from the Google Mobile Ads SDK in front also blocks the open ad.
        return (currentActivity is AdActivity).not() && InterstitialAdUnit.isShowing().not()
    }

    fun excludeOpenAds(vararg clazz: Class<*>) {
        listExclude.addAll(clazz)
    }

    fun excludeOpenAds(vararg simpleName: String) {
        listExcludeSimpleName.addAll(simpleName)
    }

    fun skipNextShowOpenAds(showCount: Int) {
        // Overwrites any remaining count rather than adding to it.
        skipCounter = showCount
    }

    fun lockOpenAds(lock: Boolean) {
        lockOpenAds = lock
    }

    fun removeExclude(vararg simpleName: String) {
        // removeAll with a set drops every occurrence, so duplicates added by repeated
        // excludeOpenAds calls all go.
        listExcludeSimpleName.removeAll(simpleName.toSet())
    }

    fun removeExclude(vararg clazz: Class<*>) {
        listExclude.removeAll(clazz.toSet())
    }

    fun rewardIsAvailable(key: String, adUnitType: AdUnitType): Boolean {
        val isInternetAvailable = BaseUtils.isInternetAvailable(context)
        val adUnitByKey = supremoData.getUnitByKey(key, adUnitType)
        // Same gate as interIsAvailable, with the unit looked up under the given type instead of
        // INTERSTITIAL.
        val isEnable =
            InterstitialAdUnit.isShowing().not() && OpenAdUnit.isShowing().not() && isInternetAvailable
                    && RewardAdUnit.isShowing().not() && adUnitByKey != null && adUnitByKey.isEnable
        val probability = adUnitByKey?.probability ?: 10
        val checkProbability = this.probability.checkProbability(adUnitByKey)
        val rewardAvailable = isEnable && checkProbability
        Logger.logRewardAvailable(key, probability, checkProbability, isInternetAvailable, rewardAvailable, adUnitType)
        return rewardAvailable
    }
}
