// Stand-in for Play services' LocationSettingsResult: the outcome of a location settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class LocationSettingsResult implements Result {

    private final Status mStatus;

    LocationSettingsResult(Status status) {
        mStatus = status;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
