/*
 * Tracks a set of ad slots of one AdUnitType and which of them currently hold a loaded ad. getList
 * builds the slots from parallel id lists, getForLoading picks the slots still empty for the type,
 * setLoaded copies loaded ad objects back into the slot with the same index, getForShow hands out
 * the first filled slot, and setShowing empties that slot so the cycle can repeat. Slots are
 * matched by their index field, so these calls all update one shared mutable list in place.
 */
package com.tordazo.supremo.supremo.model

import java.util.ArrayList

class GmsList(val list: ArrayList<AdGms>, val adUnitType: AdUnitType) {
    companion object {
        fun getList(
            gmsId: List<String>,
            gmsIdLocal: List<String>?,
            adUnitType: AdUnitType,
            key: String
        ): GmsList {
            val result = arrayListOf<AdGms>()
            // Each slot's index is its position in gmsId, and the local id falls back to the
            // remote id when gmsIdLocal is null or shorter. For example, gmsId ["a","b"] with
            // gmsIdLocal ["x"] gives the local ids "x" and "b".
            gmsId.forEachIndexed { index, id ->
                result.add(AdGms(index, id, gmsIdLocal?.getOrNull(index) ?: id, adUnitType, key))
            }
            return GmsList(result, adUnitType)
        }
    }

    /**
     * Returns the local ids in slot order, one per slot.
     */
    fun getListLocalId(): List<String> {
        val list = arrayListOf<String>()
        this.list.forEach {
            list.add(it.gmsIdLocal)
        }
        return list
    }

    /**
     * Scans in list order and returns the first slot whose ad field for this type is set. Banner
     * types return the first slot without checking it, and an empty list or a list with no filled
     * slot gives null.
     */
    fun getForShow(): AdGms? {
        this.list.forEach {
            when (adUnitType) {
                AdUnitType.BANNER, AdUnitType.BANNER_COLLAPSIBLE -> {
                    return it
                }

                AdUnitType.NATIVE -> {
                    if (it.nativeAd != null) {
                        return it
                    }
                }
                AdUnitType.OPEN -> {
                    if (it.appOpenAd != null) {
                        return it
                    }
                }
                AdUnitType.REWARD -> {
                    if (it.rewardAd != null) {
                        return it
                    }
                }
                AdUnitType.REWARD_INTER -> {
                    if (it.rewardInterAd != null) {
                        return it
                    }
                }
                AdUnitType.INTERSTITIAL -> {
                    if (it.interstitialAd != null) {
                        return it
                    }
                }

                else -> {

                }
            }
        }
        return null
    }

    /**
     * Collects, in list order, the slots whose ad field for this type is still null, while banner
     * types take every slot. return@forEach only moves on to the next slot.
     */
    fun getForLoading(): ArrayList<AdGms> {
        val list = arrayListOf<AdGms>()
        this.list.forEach {
            when (adUnitType) {
                AdUnitType.BANNER -> {
                    list.add(it)
                    return@forEach
                }

                AdUnitType.BANNER_COLLAPSIBLE -> {
                    list.add(it)
                    return@forEach
                }
                AdUnitType.NATIVE -> {
                    if (it.nativeAd == null) {
                        list.add(it)
                    }
                    return@forEach
                }
                AdUnitType.OPEN -> {
                    if (it.appOpenAd == null) {
                        list.add(it)
                    }
                    return@forEach
                }
                AdUnitType.REWARD -> {
                    if (it.rewardAd == null) {
                        list.add(it)
                    }
                    return@forEach
                }
                AdUnitType.REWARD_INTER -> {
                    if (it.rewardInterAd == null) {
                        list.add(it)
                    }
                    return@forEach
                }
                AdUnitType.INTERSTITIAL -> {
                    if (it.interstitialAd == null) {
                        list.add(it)
                    }
                    return@forEach
                }
                else -> {
                }
            }

        }
        return list
    }

    fun setLoaded(adGms: AdGms) {
        try {
            // indexOfFirst returns -1 when no entry matches; list[-1] then throws and the catch drops
            // the update silently.
            val index = list.indexOfFirst {
                it.index == adGms.index
            }
            // All five fields are copied, so a field that is null in adGms also clears the stored
            // one.
            list[index].nativeAd = adGms.nativeAd
            list[index].appOpenAd = adGms.appOpenAd
            list[index].interstitialAd = adGms.interstitialAd
            list[index].rewardAd = adGms.rewardAd
            list[index].rewardInterAd = adGms.rewardInterAd
        } catch (_: Exception) {

        }
    }

    fun setShowing(adGms: AdGms) {
        try {
            // A missing entry gives index -1 and the thrown exception is swallowed, so nothing is
            // marked showing.
            val index = list.indexOfFirst {
                it.index == adGms.index
            }
            // Clearing every ad slot makes this entry eligible for getForLoading again on the next
            // pass; isShowing is set after them, as setting nativeAd resets it.
            list[index].nativeAd = null
            list[index].appOpenAd = null
            list[index].interstitialAd = null
            list[index].rewardAd = null
            list[index].rewardInterAd = null
            list[index].isShowing = true
        } catch (_: Exception) {

        }
    }

    override fun toString(): String = "GmsList(list=$list, adUnitType=$adUnitType)"
}
