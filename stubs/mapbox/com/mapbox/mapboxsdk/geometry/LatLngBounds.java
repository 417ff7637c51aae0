// Stand-in for the Mapbox Android SDK's LatLngBounds: the box around the included points, of which
// it takes two at least, as the SDK does.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {

    public final double latNorth;
    public final double latSouth;
    public final double lonEast;
    public final double lonWest;

    private LatLngBounds(double latNorth, double latSouth, double lonEast, double lonWest) {
        this.latNorth = latNorth;
        this.latSouth = latSouth;
        this.lonEast = lonEast;
        this.lonWest = lonWest;
    }

    public LatLng getCenter() {
        return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2);
    }

    public static class Builder {

        private double mNorth = -90, mSouth = 90, mEast = -180, mWest = 180;
        private int mCount;

        public Builder include(LatLng latLng) {
            mNorth = Math.max(mNorth, latLng.getLatitude());
            mSouth = Math.min(mSouth, latLng.getLatitude());
            mEast = Math.max(mEast, latLng.getLongitude());
            mWest = Math.min(mWest, latLng.getLongitude());
            mCount++;
            return this;
        }

        public LatLngBounds build() {
            if (mCount < 2) {
                throw new IllegalStateException("Cannot create a LatLngBounds from " + mCount + " items");
            }
            return new LatLngBounds(mNorth, mSouth, mEast, mWest);
        }
    }
}
