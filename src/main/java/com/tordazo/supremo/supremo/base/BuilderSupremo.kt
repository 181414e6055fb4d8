package com.tordazo.supremo.supremo.base

import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CacheStrategy
import com.tordazo.supremo.supremo.units.open.OpenAdLifecycleAction

/**
 * Setters return the builder so calls can be chained before build().
 */
interface BuilderSupremo  {
    fun setTimeOutApi(timeOut: Long): BuilderSupremo
    fun setDebugMode(isDebugMode: Boolean): BuilderSupremo
    fun setOpenAdLifecycleAction(openAdLifecycleAction: OpenAdLifecycleAction): BuilderSupremo
    fun excludeOpenAdsClass(vararg clazz: Class<*>): BuilderSupremo
    fun excludeOpenAdsClass(vararg simpleName: String): BuilderSupremo
    fun loggerEnable(isEnable: Boolean): BuilderSupremo
    fun setMARequest(isMA: Boolean): BuilderSupremo
    fun satPremState(isPrem: Boolean): BuilderSupremo
    fun setInitializeListener(action: (Boolean) -> Unit): BuilderSupremo
    /**
     * Sets the ad unit configuration for the Supremo SDK.
     *
     * @param adUnitType The type of ad unit.
     * @param keyAd The key identifying the ad.
     * @param probability The probability of the ad ID for this unit.
     * @param cacheStrategy The cache strategy for this unit.
     * @param defaultId The default AdMob ID for the fixed ad part.
     * @return The builder object that called this method.
     */
    fun setAdUnit(
        adUnitType: AdUnitType,
        keyAd: String,
        probability : Int,
        cacheStrategy: CacheStrategy,
        vararg defaultId: String?
    ):BuilderSupremo
    /**
     * Sets the ad unit configuration for the Supremo SDK.
     *
     * @param adUnitType The type of ad unit.
     * @param keyAd The key identifying the ad.
     * @param probability The probability of the ad ID for this unit.
     * @param defaultId The default AdMob ID for the fixed ad part.
     * @return The builder object that called this method.
     */
    fun setAdUnit(
        adUnitType: AdUnitType,
        keyAd: String,
        probability : Int,
        vararg defaultId: String?
    ):BuilderSupremo{
        // Same as the full overload with CacheStrategy.FULL.
        return setAdUnit(adUnitType, keyAd, probability, CacheStrategy.FULL, *defaultId)
    }
    /**
     * Sets the ad unit configuration for the Supremo SDK.
     *
     * @param adUnitType The type of ad unit.
     * @param keyAd The key identifying the ad.
     * @param cacheStrategy The cache strategy for this unit.
     * @param defaultId The default AdMob ID for the fixed ad part.
     * @return The builder object that called this method.
     */
    fun setAdUnit(
        adUnitType: AdUnitType,
        keyAd: String,
        cacheStrategy: CacheStrategy,
        vararg defaultId: String?
    ):BuilderSupremo{
        // Same as the full overload with probability 10.
        return setAdUnit(adUnitType, keyAd, 10, cacheStrategy, *defaultId)
    }
    /**
     * Sets the ad unit configuration for the Supremo SDK.
     *
     * @param adUnitType The type of ad unit.
     * @param keyAd The key identifying the ad.
     * @param defaultId The default AdMob ID for the fixed ad part.
     * @return The builder object that called this method.
     */
    fun setAdUnit(
        adUnitType: AdUnitType,
        keyAd: String,
        vararg defaultId: String?
    ):BuilderSupremo{
        // Defaults both: probability 10 and CacheStrategy.FULL, matching the two overloads above.
        return setAdUnit(adUnitType, keyAd, 10, CacheStrategy.FULL, *defaultId)
    }
    /**
     * Ends the chain; returns nothing, so the builder is not reused as a value.
     */
    fun build()
}
