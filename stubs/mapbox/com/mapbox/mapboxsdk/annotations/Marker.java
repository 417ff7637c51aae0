// Stand-in for the Mapbox Android SDK's Marker: a marker placed on a map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Immutable here; the Mapbox Marker also has setters such as setPosition.
 */
public class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final Icon mIcon;

    Marker(LatLng position, String title, String snippet, Icon icon) {
        mPosition = position;
        mTitle = title;
        mSnippet = snippet;
        mIcon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public Icon getIcon() {
        return mIcon;
    }
}
