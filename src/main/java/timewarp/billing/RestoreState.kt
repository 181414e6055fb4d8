/*
 * Outcomes of restoring purchases: billing not connected, success, or failure.
 */
package timewarp.billing

sealed class RestoreState {
    object BillingNotConnected: RestoreState()
    object Success: RestoreState()
    object Failed: RestoreState()
}
