/* Stand-in for an ad listener (ad services can't be had here): no ad ever loads, so a() is never called. */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad has loaded. */
    public void a() {}
}
