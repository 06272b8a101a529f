/* Stand-in for a Play services result callback (the service can't be had here). */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
