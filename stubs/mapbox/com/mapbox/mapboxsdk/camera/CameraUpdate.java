// Stand-in for the Mapbox Android SDK's CameraUpdate: turns the current camera into the next one.
package com.mapbox.mapboxsdk.camera;

public interface CameraUpdate {

    CameraPosition getCameraPosition(CameraPosition current, int width, int height);
}
