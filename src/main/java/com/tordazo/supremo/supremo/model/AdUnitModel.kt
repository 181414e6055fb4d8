/*
 * Configuration for one ad unit key, holding a GmsList of candidate ids; forShow and the id
 * properties delegate to that list.
 */
package com.tordazo.supremo.supremo.model

data class AdUnitModel(
    @get:JvmName("getAdUnitType")
    val adUnitType: AdUnitType,
    val listGms: GmsList,
    @get:JvmName("getKey") val key: String,
    val probability: Int,
    @get:JvmName("isEnable")
    val isEnable: Boolean,
    @get:JvmName("getCacheStrategy")
    val cacheStrategy: CacheStrategy,
    val startActionWithAds: Boolean,
) {
    /**
     * lastIndex is not a constructor property, so the data class equals, hashCode and copy ignore
     * it.
     */
    private var lastIndex = 0
    val forShow: AdGms?
        get() {
            return listGms.getForShow()
        }
    /**
     * Reading id resets lastIndex to 0 and returns the first loading candidate. Each later
     * nextPriority read advances the index, giving the second candidate, then the third, and null
     * once past the end.
     */
    val id: String?
        get() {
            lastIndex = 0
            return listGms.getForLoading().firstOrNull()?.id
        }

    val nextPriority: String?
        get() {
            lastIndex++
            return listGms.getForLoading().getOrNull(lastIndex)?.id
        }

    override fun toString(): String {
        return "AdUnitModel(adUnitType=$adUnitType, gmsId='$listGms', key='$key', probability=$probability, isEnable=$isEnable, cacheStrategy=$cacheStrategy, startActionWithAds=$startActionWithAds)"
    }
}
