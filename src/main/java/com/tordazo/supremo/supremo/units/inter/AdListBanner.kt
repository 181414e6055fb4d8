package com.tordazo.supremo.supremo.units.inter

import com.tordazo.supremo.supremo.model.AdListInner
import com.tordazo.supremo.supremo.model.AdUnitModel

/**
 * The banner and collapsible banner units, looked up by key.
 */
class AdListBanner(list: List<AdUnitModel>) : AdListInner(list)
