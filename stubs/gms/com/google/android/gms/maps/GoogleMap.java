// Stand-in for Google Maps' GoogleMap: only the type is named by the app.
package com.google.android.gms.maps;

public final class GoogleMap {

    private GoogleMap() {
    }
}
