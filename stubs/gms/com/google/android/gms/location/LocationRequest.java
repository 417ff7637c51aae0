// Stand-in for Play services' LocationRequest: a request with the default settings.
package com.google.android.gms.location;

public class LocationRequest {

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
