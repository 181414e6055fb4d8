/*
 * Holds the configured ad units with lookups by type and key. The companion object keeps
 * process-wide flags that every instance and caller shares.
 */
package com.tordazo.supremo.supremo.model

import com.tordazo.supremo.supremo.units.open.OpenAdLifecycleAction

import java.util.ArrayList
import java.util.HashMap

class SupremoData(
    var listAdUnit: ArrayList<AdUnitModel> = arrayListOf(),
    var excludeOpenAds: ArrayList<Class<*>> = arrayListOf(),
    var excludeOpenAdsName: ArrayList<String> = arrayListOf(),
    var enableLogger: Boolean = false,
    var supremoAppId: String = "",
    var timeOutApi: Long = 3000
) {
    companion object {

        var isPremApp: Boolean = false
        var isEmergency: Boolean = false
        var isActive: Boolean = true
        /**
         * Blocked when any one flag says so: with isPremApp and isEmergency false, isActive false
         * still gives true.
         */
        val adAvailableBlocked: Boolean
            get() = isPremApp || isEmergency || !isActive
        var openAdLifecycleAction = OpenAdLifecycleAction.ON_RESUME
        var loadTime = 5000L
        var isDebugMode: Boolean? = null
    }

    /**
     * Keeps listAdUnit order. A type repeated in unitType adds each matching unit once per repeat,
     * and passing no types gives an empty list.
     */
    fun getAdUnitList(vararg unitType: AdUnitType): List<AdUnitModel> {
        val list = arrayListOf<AdUnitModel>()
        this.listAdUnit.forEach {
            unitType.forEach { type ->
                if (it.adUnitType == type) {
                    list.add(it)
                }
            }
        }
        return list
    }

    /**
     * Returns the first unit of that type with the key, or null.
     */
    fun getUnitByKey(key: String, unitType: AdUnitType): AdUnitModel? {
        this.getAdUnitList(unitType).forEach {
            if (it.key == key) {
                return it
            }
        }
        return null
    }

    fun getOpenAd(): AdUnitModel? {
        this.listAdUnit.forEach {
            if (it.adUnitType == AdUnitType.OPEN) {
                return it
            }
        }
        return null
    }

    fun getMapInterUnit(): HashMap<String, AdUnitModel> {
        val map = hashMapOf<String, AdUnitModel>()
        this.listAdUnit.forEach {
            if (it.adUnitType == AdUnitType.INTERSTITIAL) {
                // Units that share a key overwrite each other, so the last one in listAdUnit is
                // kept.
                map.put(it.key, it)
            }
        }
        return map
    }

}
