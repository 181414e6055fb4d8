/*
 * Keeps the open ad units from SupremoData in an AdList and either hands a ready ad to a caller or
 * starts loading. getLoadedOpen gives the first unit's forShow ad to the callback. When that unit
 * has none, it calls loadAllOpen, which starts an asynchronous load for each unit in forLoading.
 * OpenLoaderLoadCallback reports results back through openAdList, progressStack and
 * listCallBackLoad.
 */
package com.tordazo.supremo.supremo.units.open

import android.content.Context
import com.tordazo.supremo.supremo.base.BaseLoader
import com.tordazo.supremo.supremo.base.SupremoImp
import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CallBackLoad
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.inter.AdList
import kotlinx.coroutines.async

internal class OpenLoader(
    val context: Context,
    val supremoData: SupremoData
) : BaseLoader() {

    interface CallBack {
        fun openComplete(open: AdGms)
    }

    private var callback: CallBack? = null

    internal val openAdList by lazy {
        AdList(
            supremoData.getAdUnitList(
                AdUnitType.OPEN
            )
        )
    }

    /**
     * With an empty list, the callback is dropped and nothing loads; when the first unit has no ad
     * for show, the callback stays stored while loading starts.
     */
    fun getLoadedOpen(callbackParam: CallBack) {
        callback = callbackParam
        val openUnit = openAdList.getFirst() ?: run {
            callback = null
            return
        }
        openUnit.forShow?.let {
            callback?.openComplete(it)
            // The callback is cleared right after delivery, so a later call does not reuse it.
            callback = null
        } ?: loadAllOpen()
    }

    fun openWasShowing(adGms: AdGms) {
        openAdList.setShowing(adGms)
    }

    /**
     * actionLoad defaults to a no-op and is wrapped by loadAllCallBack once for each unit.
     */
    fun loadAllOpen(actionLoad: (AdGms, Boolean) -> Unit = { _, _ -> }) =
        openAdList.forLoading.forEach {
            loadOpen(it, loadAllCallBack(actionLoad))
        }

    private var callbackLoad: (AdUnitModel, Boolean) -> Unit = { _, _ -> }

    /**
     * Returns at once; loadOpenAction runs on SupremoImp.asyncDispatcher, and the Deferred is not
     * kept.
     */
    private fun loadOpen(adGms: AdGms, callBackLoad: CallBackLoad? = null) {
        SupremoImp.asyncDispatcher.async {
            loadOpenAction(callBackLoad, this@OpenLoader, adGms)
        }
    }
}
