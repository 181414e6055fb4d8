/*
 * Base for ad loaders: declares the callback contracts for reward and interstitial results, and
 * gives each subclass instance its own callback list, progress stack and request builder, each
 * created on first access.
 */
package com.tordazo.supremo.supremo.base

import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.ListCallBackLoad
import com.tordazo.supremo.supremo.units.inter.ProgressStack

open class BaseLoader {
    interface CallBack {
        fun rewardComplete(reward: AdGms)
        fun exception()
        fun loadedNotFound()
    }

    interface OnInterstitialLoaded {
        fun onLoaded(adGms: AdGms)
        fun onFailed()
        fun onException()
    }

    internal val listCallBackLoad: ListCallBackLoad by lazy {
        ListCallBackLoad()
    }
    internal val progressStack: ProgressStack by lazy {
        ProgressStack()
    }
    internal val adRequest: AdRequestSupremo by lazy {
        AdRequestSupremo()
    }

}
