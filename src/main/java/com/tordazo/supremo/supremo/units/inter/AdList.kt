package com.tordazo.supremo.supremo.units.inter

import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdListInner
import com.tordazo.supremo.supremo.model.AdUnitModel

/**
 * The units of one ad format with their loading and showing lookups.
 */
class AdList(list: List<AdUnitModel>) : AdListInner(list) {

    /**
     * Every AdGms of every unit that has no loaded ad yet, in list order.
     */
    val forLoading: List<AdGms>
        get() = innerList.flatMap { it.listGms.getForLoading() }

    /**
     * Null when the key is unknown or its unit has nothing to show.
     */
    fun getForShow(key: String): AdGms? = getByKey(key)?.forShow
}
