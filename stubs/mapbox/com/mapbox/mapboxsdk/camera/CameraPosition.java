// Stand-in for the Mapbox Android SDK's CameraPosition: the map's centre and zoom.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Target and zoom only; the Mapbox one also has bearing and tilt.
 */
public final class CameraPosition {

    public final LatLng target;
    public final double zoom;

    private CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {

        private LatLng mTarget;
        private double mZoom;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(double zoom) {
            mZoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom);
        }
    }
}
