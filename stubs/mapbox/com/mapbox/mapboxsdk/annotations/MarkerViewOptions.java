// Stand-in for the Mapbox Android SDK's MarkerViewOptions: describes a view-backed marker.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerViewOptions {

    private LatLng mPosition;
    private String mTitle;
    private Icon mIcon;

    public MarkerViewOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerViewOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerViewOptions icon(Icon icon) {
        mIcon = icon;
        return this;
    }
}
