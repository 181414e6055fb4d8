/*
 * Callback through which billing code reports events, with an optional message and response code.
 */
package timewarp.billing

interface BillingListener {
    fun onBillingEvent(event: BillingEvent, message: String? = null, responseCode: Int?= null)
}
