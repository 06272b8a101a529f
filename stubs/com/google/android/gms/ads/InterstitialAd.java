/* Stand-in for an interstitial ad (ad services can't be had here): no ad is ever served, nothing loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {}

    /** Sets the ad unit id. */
    public void a(String adUnitId) {}

    /** Sets the listener. */
    public void a(AdListener listener) {}

    /** Whether an ad is loaded. */
    public boolean a() { return false; }

    /** Whether an ad is loading. */
    public boolean b() { return false; }

    /** Shows the loaded ad. */
    public void c() {}

    /** Asks for an ad. */
    public void a(AdRequest request) {}
}
