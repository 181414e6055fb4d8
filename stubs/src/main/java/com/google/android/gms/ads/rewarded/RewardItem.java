// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad gives (nothing is read from it).
package com.google.android.gms.ads.rewarded;

/**
 * Unlike the real RewardItem, this has no getAmount or getType.
 */
public interface RewardItem {
}
