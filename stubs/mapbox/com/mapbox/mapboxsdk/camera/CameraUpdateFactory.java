// Stand-in for the Mapbox Android SDK's CameraUpdateFactory: the camera moves the app asks for.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {

    private static final double MAX_ZOOM = 20;
    private static final int TILE_SIZE = 256;

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return (current, width, height) -> position;
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return (current, width, height) -> new CameraPosition.Builder().target(latLng).zoom(current.zoom).build();
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    /**
     * Centres the bounds and takes the largest zoom (Web Mercator, 256 px tiles) at which they fit
     * inside the view less the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return (current, width, height) -> {
            double zoomX = log2((width - 2 * padding) * 360 / (TILE_SIZE * (bounds.lonEast - bounds.lonWest)));
            double zoomY = log2((height - 2 * padding) * 2 * Math.PI
                    / (TILE_SIZE * (mercatorY(bounds.latNorth) - mercatorY(bounds.latSouth))));
            double zoom = Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
            return new CameraPosition.Builder().target(bounds.getCenter()).zoom(zoom).build();
        };
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
