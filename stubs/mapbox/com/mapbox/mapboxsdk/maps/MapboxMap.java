// Stand-in for the Mapbox Android SDK's MapboxMap: keeps markers, lines, camera, settings and listeners.
package com.mapbox.mapboxsdk.maps;

import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapboxMap {

    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;

    MapboxMap(MapView view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = options.getPolyline();
        mPolylines.add(polyline);
        return polyline;
    }

    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * A view not laid out yet is taken to be the size of the screen.
     */
    public void moveCamera(CameraUpdate update) {
        DisplayMetrics screen = mView.getResources().getDisplayMetrics();
        int width = mView.getWidth() > 0 ? mView.getWidth() : screen.widthPixels;
        int height = mView.getHeight() > 0 ? mView.getHeight() : screen.heightPixels;
        mCamera = update.getCameraPosition(mCamera, width, height);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * The listener is only stored and nothing here calls it, whereas the SDK calls it when a
     * marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * A click reports the camera target as the point, while the SDK passes the location under the
     * tap.
     */
    void onMapClick() {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(mCamera.target);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
