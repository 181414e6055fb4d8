// Stand-in for Google Mobile Ads' AdMobAdapter: only the class, named as the key of a request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
