package com.tordazo.supremo.supremo.units.open

import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CallBackLoad
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Hands each load result of loadAllOpen to actionLoad.
 */
internal fun loadAllCallBack(actionLoad: (AdGms, Boolean) -> Unit) = object : CallBackLoad {
    override fun onLoad(adGms: AdGms, isLoaded: Boolean) = actionLoad(adGms, isLoaded)
}

/**
 * Loads one app-open ad unless its load is already under way; OpenLoaderLoadCallback stores the
 * result and answers the waiting callbacks.
 */
internal fun loadOpenAction(callBackLoad: CallBackLoad?, loader: OpenLoader, adGms: AdGms) {
    // The callback is queued before the in-progress check, so a caller arriving mid-load still
    // gets that running load's result.
    if (callBackLoad != null) loader.listCallBackLoad.add(adGms, callBackLoad)
    if (loader.progressStack.isLoading(adGms)) return
    Logger.log(Logger.ACTION_START_LOAD, AdUnitType.OPEN, adGms.key, adGms.id)
    // Marked before the request starts, so a second call during this load returns at the check
    // above.
    loader.progressStack.add(adGms)
    AppOpenAd.load(loader.context, adGms.id, loader.adRequest.getRequest(), OpenLoaderLoadCallback(adGms, loader))
}
