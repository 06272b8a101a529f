/* Stand-in for an interstitial ad (ad services can't be had here): no ad is ever served, nothing loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {}

    public boolean isLoaded() { return false; }

    public boolean isLoading() { return false; }

    public void show() {}

    public void loadAd(AdRequest request) {}
}
