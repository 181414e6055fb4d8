// Stand-in for Google Mobile Ads' LoadAdError: the error a failed load reports (the stand-in's loads don't fail).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
