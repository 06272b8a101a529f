/* Stand-in for a pending Play services result (the service can't be had here): it is always done. */
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> {
    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    /** Whether the result is ready. */
    public boolean a() { return true; }

    /** The result. */
    public R b() { return result; }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
