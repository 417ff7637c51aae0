/*
 * Shows a list of hotspots on a map. The factory stores the title, a copy of the hotspots, an
 * optional distance and a zoom in the arguments. onCreateView reads them back and, once the map is
 * ready, adds one marker per hotspot that has a location and then places the camera. Lifecycle
 * calls are forwarded to the MapView, which needs them to render and keep its state. The title is
 * the stored title, with the distance appended when one was given.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.minozo.minozo.R;
import be.minozo.minozo.models.Category;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.utils.Pixels;

import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Full screen map of a list of hotspots: a marker per located hotspot, with its category's marker.
 */
public class CategorySearchMapFragment extends BaseMainFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_HOTSPOTS = "hotspots";
    private static final String KEY_DISTANCE = "distance";
    private static final String KEY_ZOOM = "zoom";

    private MapView mapView;

    public static CategorySearchMapFragment newInstance(String title, List<Hotspot> hotspots) {
        // Zoom 0 selects the fit-all camera for several hotspots and zoom 15 for a single one.
        return newInstance(title, hotspots, null, null, 0D);
    }

    /**
     * A zoom above 0 centres the camera on the hotspots at that zoom; otherwise the camera fits
     * them all. The distance, when given, is shown with the title.
     */
    public static CategorySearchMapFragment newInstance(String title, List<Hotspot> hotspots, String[] routeUrls, String distance, Double zoom) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        // A bundle stores parcelable lists only as an ArrayList, so the given list is copied into
        // one.
        args.putParcelableArrayList(KEY_HOTSPOTS, new ArrayList<>(hotspots));
        args.putString(KEY_DISTANCE, distance);
        // The Double is unboxed here, so the zoom must not be null; 0 stands for no fixed zoom.
        args.putDouble(KEY_ZOOM, zoom);

        CategorySearchMapFragment fragment = new CategorySearchMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_category_search_map, container, false);
        final List<Hotspot> hotspots = getArguments().getParcelableArrayList(KEY_HOTSPOTS);
        final double zoom = getArguments().getDouble(KEY_ZOOM);

        // A view recreated from the back stack replaces the MapView; the old one is destroyed here.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMapAsync, and it then
        // receives the lifecycle methods below in turn.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // bounds collects every located hotspot, first keeps the first located one for the
                // single-marker case, and located counts them to choose the camera move.
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                LatLng first = null;
                int located = 0;
                for (Hotspot hotspot : hotspots) {
                    if (hotspot.hasLocation()) {
                        LatLng latLng = new LatLng(hotspot.getLatitude(), hotspot.getLongitude());
                        // A hotspot whose first category id matches no category gets the generic
                        // marker.
                        Category category = Category.forId(hotspot.getFirstCategoryId());
                        int marker = category == null ? R.drawable.marker_all : category.getMarker();
                        mapboxMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(hotspot.getTitle())
                                .snippet(hotspot.getFirstCategory())
                                .icon(IconFactory.getInstance(getContext()).fromDrawable(ContextCompat.getDrawable(getContext(), marker))));
                        bounds.include(latLng);
                        first = first == null ? latLng : first;
                        located++;
                    }
                }
                // For example, one located hotspot centres the camera on it at zoom 15 unless a
                // positive zoom was given. Three located hotspots with zoom 0 are fitted with 40
                // dp of padding. With zoom 13 the camera centres on the middle of their bounds at
                // 13. When no hotspot is located, the camera does not move.
                if (located == 1) {
                    mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, zoom > 0 ? zoom : 15));
                } else if (located > 1) {
                    if (zoom > 0) {
                        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.build().getCenter(), zoom));
                    } else {
                        // The padding is converted from dp so the margin looks the same at any
                        // screen density.
                        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) Pixels.convertDpToPixel(40)));
                    }
                }
            }
        });
        return view;
    }

    @Override
    public String getTitle(Context context) {
        String distance = getArguments().getString(KEY_DISTANCE);
        return distance == null ? getArguments().getString(KEY_TITLE) : getArguments().getString(KEY_TITLE) + " - " + distance;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
