// Stand-in for the Mapbox Android SDK's Polyline: a line drawn on a map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class Polyline {

    private final List<LatLng> mPoints;
    private final int mColor;
    private final float mWidth;

    Polyline(List<LatLng> points, int color, float width) {
        mPoints = points;
        mColor = color;
        mWidth = width;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }
}
