/* Stand-in for an ad listener (ad services can't be had here): no ad ever loads, so onAdLoaded() is never called. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
}
