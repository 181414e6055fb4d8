package com.tordazo.supremo.supremo.api.model

/**
 * One ad unit as the server sends it; type is an AdUnitType apiName.
 */
data class ApiAdUnit(
    val type: String,
    val admobAdId: List<String>,
    val probability: Int?,
    val active: Boolean?,
    val supremoAdId: String?,
    val probabilityStartsWithAds: Boolean?
)
