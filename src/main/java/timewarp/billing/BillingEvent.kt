package timewarp.billing

/**
 * What the helper tells its listener: a connection or purchase outcome.
 */
enum class BillingEvent {
    /**
     * Setup and purchase failures carry the store's debug message and response code;
     * PRODUCT_NOT_FOUND carries the product id.
     */
    BILLING_SETUP_FAILED,
    PRODUCT_NOT_FOUND,
    PURCHASE_COMPLETE,
    PURCHASE_PENDING,
    PURCHASE_CANCELLED,
    PURCHASE_FAILED,
}
