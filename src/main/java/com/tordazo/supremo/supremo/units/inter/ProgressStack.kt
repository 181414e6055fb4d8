package com.tordazo.supremo.supremo.units.inter

import com.tordazo.supremo.supremo.model.AdGms

/**
 * The AdGms whose load is under way, so each is requested once at a time.
 */
internal class ProgressStack {
    /**
     * Every call locks the set, since loads start on a background dispatcher and finish in SDK
     * callbacks.
     */
    private val loading = HashSet<AdGms>()

    fun isLoading(adGms: AdGms): Boolean = synchronized(loading) { adGms in loading }

    fun add(adGms: AdGms) = synchronized(loading) { loading.add(adGms) }

    fun remove(adGms: AdGms) = synchronized(loading) { loading.remove(adGms) }
}
