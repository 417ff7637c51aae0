// Stand-in for the Mapbox Android SDK's PolylineOptions: describes a line to add to a map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private int mColor;
    private float mWidth;

    public PolylineOptions add(LatLng... points) {
        mPoints.addAll(Arrays.asList(points));
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public Polyline getPolyline() {
        return new Polyline(new ArrayList<>(mPoints), mColor, mWidth);
    }
}
