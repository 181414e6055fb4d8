package com.tordazo.supremo.supremo.api.model

/**
 * The application's ad configuration as the server sends it.
 */
data class ApiApp(
    val emergency: Boolean?,
    val active: Boolean?,
    val loadTime: Long?,
    val advertisements: List<ApiAdUnit>
)
