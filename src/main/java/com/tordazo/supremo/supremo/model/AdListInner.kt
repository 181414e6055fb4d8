/*
 * Finds ad unit models by key, with the first match winning, and forwards loaded or showing marks
 * to that model's listGms. Unknown keys yield null or do nothing.
 */
package com.tordazo.supremo.supremo.model

open class AdListInner(val innerList: List<AdUnitModel>) {


    fun getByKey(key: String) = get(key)

    fun getFirst() = innerList.firstOrNull()
    fun getProbability(key: String) = get(key)?.probability

    fun setLoaded(adGms: AdGms) {
        get(adGms.key)?.listGms?.setLoaded(adGms)
    }

    fun setShowing(adGms: AdGms) {
        get(adGms.key)?.listGms?.setShowing(adGms)
    }

    fun get(key: String): AdUnitModel? = innerList.firstOrNull { key == it.key }


}
