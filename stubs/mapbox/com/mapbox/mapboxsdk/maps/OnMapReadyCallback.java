// Stand-in for the Mapbox Android SDK's OnMapReadyCallback: receives the map once it is ready.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
