/*
 * Declares billing product ids: one subscription id and no in-app ids.
 */
package com.evbera.faceapp.filters.videoeditor

object BillingProducts {
    val SUBSCRIPTIONS = listOf("mainid")
    val INAPP = emptyList<String>()

}
