/*
 * Reports whether a Purchase is PURCHASED, so pending or unspecified states count as false.
 */
package timewarp.billing

import com.android.billingclient.api.Purchase

fun Purchase.isPurchased() = purchaseState == Purchase.PurchaseState.PURCHASED
