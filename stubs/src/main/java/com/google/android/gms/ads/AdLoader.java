// Stand-in for Google Mobile Ads' AdLoader: loads a stand-in native ad, handed over on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdLoader {
    private static final Set<String> failingIds = new HashSet<>();

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;
    private final AdListener adListener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.adListener = adListener;
    }

    /** Test hook (nothing in the app calls it): loads of these ad unit ids fail with no fill; none, the start, fail none. */
    public static void setFailingIds(String... ids) {
        failingIds.clear();
        failingIds.addAll(Arrays.asList(ids));
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!failingIds.contains(adUnitId)) {
                listener.onNativeAdLoaded(new NativeAd());
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(3));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener, adListener);
        }
    }
}
