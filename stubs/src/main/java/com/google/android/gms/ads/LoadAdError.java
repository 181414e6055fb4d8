// Stand-in for Google Mobile Ads' LoadAdError: the error a failed load reports (here only loads a test makes fail).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
