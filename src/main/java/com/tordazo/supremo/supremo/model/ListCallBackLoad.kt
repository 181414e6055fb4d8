package com.tordazo.supremo.supremo.model

/**
 * Callbacks waiting for the load of an AdGms; run hands the result to each of them once.
 */
class ListCallBackLoad {
    private val callbacks = HashMap<AdGms, ArrayList<CallBackLoad>>()

    fun add(adGms: AdGms, callBackLoad: CallBackLoad) {
        callbacks.getOrPut(adGms) { arrayListOf() }.add(callBackLoad)
    }

    fun run(adGms: AdGms, isLoaded: Boolean) {
        // Removed before calling, so no callback runs twice; one added during run waits for the
        // next load.
        callbacks.remove(adGms)?.forEach { it.onLoad(adGms, isLoaded) }
    }
}
