/* Stand-in for a pending Play services result (the service can't be had here): it is always done. */
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> {
    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    public boolean isDone() { return true; }

    public R get() { return result; }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
