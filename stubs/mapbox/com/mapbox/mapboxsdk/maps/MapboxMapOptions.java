// Stand-in for the Mapbox Android SDK's MapboxMapOptions: style, gestures and camera for a new map.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;

public class MapboxMapOptions {

    private final UiSettings mUiSettings = new UiSettings();
    /**
     * Style and camera are stored but never read back, while the SDK exposes them through getters.
     */
    private String mStyleUrl;
    private CameraPosition mCamera;

    public MapboxMapOptions styleUrl(String styleUrl) {
        mStyleUrl = styleUrl;
        return this;
    }

    public MapboxMapOptions scrollGesturesEnabled(boolean enabled) {
        mUiSettings.setScrollGesturesEnabled(enabled);
        return this;
    }

    public MapboxMapOptions rotateGesturesEnabled(boolean enabled) {
        mUiSettings.setRotateGesturesEnabled(enabled);
        return this;
    }

    public MapboxMapOptions tiltGesturesEnabled(boolean enabled) {
        mUiSettings.setTiltGesturesEnabled(enabled);
        return this;
    }

    public MapboxMapOptions zoomGesturesEnabled(boolean enabled) {
        mUiSettings.setZoomGesturesEnabled(enabled);
        return this;
    }

    public MapboxMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }
}
