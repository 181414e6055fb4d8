package com.tordazo.supremo.supremo.model

/**
 * Result of one ad load: the AdGms that was loaded and whether an ad arrived.
 */
interface CallBackLoad {
    /**
     * isLoaded is false when the load failed; adGms is the one that was requested.
     */
    fun onLoad(adGms: AdGms, isLoaded: Boolean)
}
