// Stand-in for the Mapbox Android SDK's MarkerOptions: describes a marker to add to a map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private Icon mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        mIcon = icon;
        return this;
    }

    public Marker getMarker() {
        return new Marker(mPosition, mTitle, mSnippet, mIcon);
    }
}
