// Stand-in for Play services' PendingResult: hands its (already known) result to the callback.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
