// Stand-in for Play services' LocationSettingsRequest: the location requests whose settings are checked.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        // The check answers for the default request, the only one the app makes, so none is kept.
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
