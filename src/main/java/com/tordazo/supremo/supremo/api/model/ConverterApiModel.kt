/*
 * Turns an ApiApp response into SupremoData by rebuilding its ad-unit list and setting the global
 * flags on SupremoData's companion. Each server ad unit is matched by key to the existing local
 * unit, from which it inherits the cache strategy and local GMS ids, then combined with the
 * server's AdMob id, probability and active state. Units lacking any of those three are dropped,
 * and the old local list is read during the merge before being replaced.
 */
package com.tordazo.supremo.supremo.api.model

import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CacheStrategy
import com.tordazo.supremo.supremo.model.GmsList
import com.tordazo.supremo.supremo.model.SupremoData

class ConverterApiModel(private val apiApp: ApiApp, private val supremoData: SupremoData) {

    fun getSupremoModel(): SupremoData {

        // Has to run before the assignment below, because findAdItemLocal searches the list that
        // this line replaces.
        val listAdUnit = getListAdUnit()
        supremoData.listAdUnit = listAdUnit
        // Missing server values fall back to non-emergency, inactive and a loadTime of 5000.
        SupremoData.isEmergency = apiApp.emergency ?: false
        SupremoData.isActive = apiApp.active ?: false
        SupremoData.loadTime = apiApp.loadTime ?: 5000L
        return supremoData
    }

    private fun getListAdUnit(): ArrayList<AdUnitModel> {
        return ArrayList<AdUnitModel>().apply {
            apiApp.advertisements.forEach { apiAdUnit ->
                val adUnitModel = getAdUnitModel(apiAdUnit)
                if (adUnitModel != null) {
                    add(adUnitModel)
                }
            }
        }
    }

    /**
     * Returns null when admobAdId is empty or probability or active is missing, e.g. a unit sent
     * without active is left out of the list; probabilityStartsWithAds defaults to true.
     */
    private fun getAdUnitModel(apiAdUnit: ApiAdUnit): AdUnitModel? {
        val adItemLocal: AdUnitModel? = findAdItemLocal(apiAdUnit)

        val type = AdUnitType.getByName(apiAdUnit.type)
        val admobAdId = apiAdUnit.admobAdId
        val probability = apiAdUnit.probability
        val active = apiAdUnit.active
        val supremoAdId = apiAdUnit.supremoAdId ?: ""
        // Cache strategy and local GMS ids come only from the local entry; a unit unknown locally
        // gets FULL and null local ids.
        val cacheStrategy = adItemLocal?.cacheStrategy ?: CacheStrategy.FULL
        val probabilityStartsWithAds = apiAdUnit.probabilityStartsWithAds ?: true
        val gmsLocalId = adItemLocal?.listGms?.getListLocalId()

        val gmsList: GmsList =
            GmsList.getList(
                gmsId = admobAdId,
                gmsIdLocal = gmsLocalId,
                adUnitType = type,
                supremoAdId
            )

        if (admobAdId.isEmpty() ||
            probability == null ||
            active == null
        ) return null

        return AdUnitModel(
            type,
            gmsList,
            supremoAdId,
            probability,
            active,
            cacheStrategy,
            probabilityStartsWithAds,
        )
    }

    /**
     * Compares the server's raw supremoAdId with each local key; the first match wins and no match
     * gives null.
     */
    private fun findAdItemLocal(apiAdUnit: ApiAdUnit): AdUnitModel? {
        return supremoData.listAdUnit.find { it.key == apiAdUnit.supremoAdId }
    }
}
