/*
 * Shows one route in detail: the Route passed to newInstance fills the title, distance and
 * description text views and a tappable list of its stops, and a Mapbox preview shows a marker for
 * each stop that has a location. Between each pair of consecutive located stops a walking
 * directions request is queued, and each returned leg is drawn as a separate black line. The
 * preview has its gestures turned off, so a tap on it, on a marker or on the menu item opens the
 * full-screen map fragment. The fragment must be made through newInstance, since onCreate reads
 * the route from the arguments before onCreateView builds the view and map. The map and the list
 * of pending direction clients are shared between the map callback and the response callbacks, and
 * onDestroyView cancels the pending clients.
 */
package be.minozo.minozo.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.databinding.FragRouteDetailBinding;
import be.minozo.minozo.models.Category;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.models.Route;
import be.minozo.minozo.utils.Fonts;
import be.minozo.minozo.utils.Pixels;
import be.minozo.minozo.widgets.HotspotListItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Collections2;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.services.commons.ServicesException;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;
import com.mapbox.services.directions.v5.MapboxDirections;
import com.mapbox.services.directions.v5.models.DirectionsResponse;
import com.mapbox.services.directions.v5.models.DirectionsRoute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its MapView is driven by hand: every lifecycle override below forwards to it, and these calls
 * assume onCreateView has already assigned it.
 */
public class RouteDetailFragment extends BaseMainFragment {

    /**
     * Menu item id, used when the item is added in onCreateOptionsMenu and again when matching the
     * selection in onOptionsItemSelected.
     */
    public static final int ITEM_MAP = 3001;

    private static final String ROUTE_KEY = "route";

    private FragRouteDetailBinding binding;
    private Route mRoute;
    private GoogleMap mGoogleMap;

    private String[] mRouteUrls;
    private List<Hotspot> mHotspots;

    private MapView mapView;
    private MapboxMap map;
    private DirectionsRoute currentRoute;
    /**
     * Clients for walking legs that may still be in flight; getRoute adds them and onDestroyView
     * cancels and clears them.
     */
    private final List<MapboxDirections> mDirectionsClients = new ArrayList<>();

    /**
     * Storing the route in the arguments Bundle lets it be restored when the system recreates the
     * fragment; onCreate reads it back under the same key.
     */
    public static RouteDetailFragment newInstance(Route route) {
        Bundle args = new Bundle();
        args.putParcelable(ROUTE_KEY, route);

        RouteDetailFragment fragment = new RouteDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built without newInstance has no arguments, and this line would then throw.
        mRoute = getArguments().getParcelable(ROUTE_KEY);

        // This runs before onCreateView inflates the MapView, so the Mapbox account is set up
        // before any map exists.
        MapboxAccountManager.start(getContext(), getString(R.string.access_token));
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A screen view is sent each time the view is created, including when it is rebuilt from
        // the back stack.
        Tracker tracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
        tracker.setScreenName("Route: " + mRoute.getSlug());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        getActivity().setTitle(getTitle(getContext()));

        binding = DataBindingUtil.inflate(inflater, R.layout.frag_route_detail, container, false);

        binding.tvRouteTitle.setTypeface(Fonts.MontserratRegular(getContext()));
        binding.tvRouteDistance.setTypeface(Fonts.MontserratLight(getContext()));
        binding.tvRouteDescription.setTypeface(Fonts.DroidSerifRegular(getContext()));

        // updateUI only fills views while binding is set, so it has to come after the inflate
        // above.
        updateUI();

        final List<Hotspot> hotspots = mRoute.getStops();

        mHotspots = hotspots;

        // A view recreated from the back stack replaces the MapView; the old one is destroyed here.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = binding.mapContainer;
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {
                map = mapboxMap;
                // Counts only stops with a location; stops without one get no marker, do not widen
                // the bounds and are skipped as leg endpoints.
                int locatedStops = 0;
                LatLngBounds.Builder minZoomBuilder = new LatLngBounds.Builder();
                List<Marker> markers = new ArrayList<Marker>();
                // Holds the previous located stop. Position takes longitude first, while LatLng
                // takes latitude first.
                Position beginPosition = null;
                for (Hotspot hotspot : hotspots) {
                    if (hotspot.hasLocation()) {
                        // Place marker on map

                            Position position = Position.fromCoordinates(hotspot.getLongitude(), hotspot.getLatitude());

                            LatLng latLng = new LatLng(hotspot.getLatitude(), hotspot.getLongitude());
                            IconFactory iconFactory = IconFactory.getInstance(getContext());
                            Drawable iconDrawable = ContextCompat.getDrawable(getContext(), getMarkerResourceForHotspot(hotspot));
                            iconDrawable = resize(iconDrawable);
                            Icon icon = iconFactory.fromDrawable(iconDrawable);

                            Marker marker = mapboxMap.addMarker(getMarkerOptionsForHotspot(hotspot, icon, latLng));
                            markers.add(marker);
                            minZoomBuilder.include(latLng);
                            // get route
                            if (beginPosition != null) {
                                try {
                                    // A leg is requested for each pair of consecutive located
                                    // stops. For stops A, B (no location), C and D, the requests
                                    // are A to C and C to D.
                                    getRoute(beginPosition, position, "route");
                                } catch (ServicesException e) {
                                    // A failure here only drops this one leg; the loop goes on
                                    // with the next stop, which still becomes the new start.
                                    e.printStackTrace();
                                }
                            }
                            beginPosition = position;
                            locatedStops++;
                    }
                }

                // add marker click listeners
                mapboxMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(@NonNull Marker marker) {
                        // Returning true marks the marker click as handled, and the current
                        // preview zoom goes along to the full map.
                        double zoom = mapboxMap.getCameraPosition().zoom;
                        navigateToFullScreenMap(zoom);
                        return true;
                    }
                });

                mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(@NonNull LatLng point) {
                        double zoom = mapboxMap.getCameraPosition().zoom;
                        navigateToFullScreenMap(zoom);
                    }
                });

                // The bounds only contain located stops, and need two of them; the padding is 40dp
                // converted to pixels.
                if (locatedStops > 1) {
                    // show all markers on screen
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(minZoomBuilder.build(), (int) Pixels.convertDpToPixel(40.0f)));
                } else {
                    // The one located stop, else Brussel centrum
                    LatLng center = locatedStops == 1 ? markers.get(0).getPosition() : new LatLng(50.8490665, 4.3508777);
                    // With one located stop the camera only moves its centre; the zoom level is
                    // left as it is.
                    map.moveCamera(CameraUpdateFactory.newLatLng(center));
                }

                // disable user controls
                map.getUiSettings().setScrollGesturesEnabled(false);
                // With scrolling, rotating, tilting and zooming all off, the preview cannot be
                // moved, and a tap acts only as a way into the full-screen map.
                map.getUiSettings().setRotateGesturesEnabled(false);
                map.getUiSettings().setTiltGesturesEnabled(false);
                map.getUiSettings().setZoomGesturesEnabled(false);
            }

        });

        // The map is filled later, in onMapReady; the view is returned before then.
        return binding.getRoot();
    }

    private void updateUI() {
        if (binding != null) {
            binding.tvRouteTitle.setText(mRoute.getTitle());

            binding.tvRouteDistance.setText(mRoute.getDistance());

            binding.tvRouteDescription.setText(mRoute.getDescription());

            // Clearing the container first means that calling this again rebuilds the stop list
            // instead of adding to it.
            binding.hotspotContainer.removeAllViews();
            for (final Hotspot hotspot : mRoute.getStops()) {
                HotspotListItem hotspotItem = new HotspotListItem(getContext());
                hotspotItem.setHotspot(hotspot);
                hotspotItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own hotspot, so tapping it opens that stop's
                        // detail fragment.
                        navigateToFragment(HotspotDetailFragment.newInstance(hotspot));
                    }
                });

                binding.hotspotContainer.addView(hotspotItem);
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        // Gives an empty title when mRoute has not been read yet, that is before onCreate.
        return (mRoute == null ? "" : mRoute.getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mGoogleMap = null;
        // With binding null, a later updateUI call does nothing until a new view is inflated.
        binding = null;
        // Legs still on their way would be drawn on the map of the view that is gone.
        for (MapboxDirections client : mDirectionsClients) {
            client.cancelCall();
        }
        // Clearing the list keeps cancelled clients from being cancelled again after the view is
        // created anew.
        mDirectionsClients.clear();
    }

    /**
     * Splits the stops into chunks of at most 23 that share their end stops. With 30 stops, the
     * first URL covers stops 1 to 23, and 22 stops are removed. The second URL covers stops 23 to
     * 30. One stop is then left and the loop ends. With one stop or none, the array is empty.
     */
    private String[] getMapsApiDirectionsUrls(List<Hotspot> data) {
        List<String> retVal = new ArrayList<String>();

        List<Hotspot> wip = new ArrayList<Hotspot>(data);
        int first;
        int limit = 23;
        while (wip.size() > 1) {
            first = limit;
            if (wip.size() < limit) {
                first = wip.size();
            }

            retVal.add(getMapsApiDirectionsUrl(wip.subList(0, first)));

            // Removes one fewer than the chunk size, so the last stop of this chunk starts the
            // next one. Since the size is above one, each pass removes at least one stop and the
            // loop ends.
            for (int i = 0; i < first - 1; i++) {
                wip.remove(0);
            }
        }

        return retVal.toArray(new String[retVal.size()]);
    }

    /**
     * The first stop becomes the origin and the last the destination, and every stop, the two ends
     * included, is also listed in order as a waypoint. With optimize:false the waypoints stay in
     * the given order.
     */
    private String getMapsApiDirectionsUrl(List<Hotspot> data) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://maps.googleapis.com/maps/api/directions/json");

        // Origin
        urlString.append("?origin=");// from
        urlString.append(data.get(0).getLatitude());
        urlString.append(",");
        urlString.append(data.get(0).getLongitude());

        // Destination
        urlString.append("&destination=");// to
        urlString.append(data.get(data.size() - 1).getLatitude());
        urlString.append(",");
        urlString.append(data.get(data.size() - 1).getLongitude());

        // Waypoints
        urlString.append("&waypoints=optimize:false");
        // Uri.encode turns the pipe into %7C; the same encoded separator is used between waypoints
        // below.
        urlString.append(Uri.encode("|"));
        Collection<String> values = Collections2.transform(data, new Function<Hotspot, String>() {
            @Override
            public String apply(@Nullable Hotspot input) {
                // Each stop becomes latitude, comma, longitude, the same order used for the origin
                // and destination.
                return input.getLatitude() + "," + input.getLongitude();
            }
        });
        Joiner.on(Uri.encode("|")).appendTo(urlString, values);

        urlString.append("&sensor=false");
        urlString.append("&mode=walking");
        urlString.append("&key=YOUR_API_KEY");

        return urlString.toString();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // SHOW_AS_ACTION_ALWAYS keeps the map icon in the action bar instead of the overflow menu.
        menu.add(0, ITEM_MAP, 0, "Map").setIcon(R.drawable.ab_ic_location).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        if (item.getItemId() == ITEM_MAP) {
            // The menu passes a zoom of 0, while taps on the preview pass its current zoom.
            navigateToFullScreenMap(0D);
            retVal = true;
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    private int getMarkerResourceForHotspot(Hotspot hotspot) {
        // A stop whose first category id has no matching Category keeps this generic marker.
        int retVal = R.drawable.marker_all;

        Category category = Category.forId(hotspot.getFirstCategoryId());
        if (category != null) {
            retVal = category.getMarker();
        }

        return retVal;
    }

    private Drawable resize(Drawable image) {
        // The cast requires a bitmap-backed drawable; a vector or shape drawable would throw a
        // ClassCastException here.
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        // Every marker becomes exactly 48 by 72 pixels whatever the screen density, and the false
        // flag turns off filtering while scaling.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 48, 72, false);
        return new BitmapDrawable(getResources(), bitmapResized);
    }

    @NonNull
    private MarkerOptions getMarkerOptionsForHotspot(Hotspot hotspot, Icon icon, LatLng latLng) {
        // The title and first category name fill the marker's info text, and the given icon and
        // position place it.
        MarkerOptions options = new MarkerOptions()
                .icon(icon)
                .title(hotspot.getTitle())
                .snippet(hotspot.getFirstCategory())
                .position(latLng);
        return options;
    }

    private void getRoute(Position origin, Position destination, String name) throws ServicesException {
        // This branch asks for a walking route and records the client, so the client can be
        // cancelled in onDestroyView.
        if (name == "route") {
            MapboxDirections client = new MapboxDirections.Builder()
                    .setOrigin(origin)
                    .setDestination(destination)
                    .setProfile("walking")
                    .setAccessToken(getString(R.string.access_token))
                    .setOverview("full")
                    .build();
            client.setBaseUrl(getString(R.string.directions_base_url));
            mDirectionsClients.add(client);

            client.enqueueCall(new Callback<DirectionsResponse>() {
                @Override
                public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                    // A missing body or an empty route list leaves this leg undrawn, with no
                    // message to the user.
                    if (response.body() == null) {
                        // No routes found
                        return;
                    } else if (response.body().getRoutes().size() < 1) {
                        // No routes found
                        return;
                    }

                    // Legs can come back in any order; each one replaces currentRoute and is drawn
                    // at once, so currentRoute holds whichever leg arrived last.
                    currentRoute = response.body().getRoutes().get(0);

                    // Draw the route on the map
                    drawRoute(currentRoute);
                }

                // Network failures are dropped silently, so that leg simply does not appear.
                @Override
                public void onFailure(Call<DirectionsResponse> call, Throwable t) {

                }
            });
        } else {
            // This branch asks for a driving route, and its client is not added to
            // mDirectionsClients, so onDestroyView cannot cancel it.
            MapboxDirections client = new MapboxDirections.Builder()
                    .setOrigin(origin)
                    .setDestination(destination)
                    .setProfile("driving")
                    .setAccessToken(getString(R.string.access_token))
                    .setOverview("full")
                    .build();
            client.setBaseUrl(getString(R.string.directions_base_url));

            client.enqueueCall(new Callback<DirectionsResponse>() {
                @Override
                public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                    if (response.body() == null) {
                        // No routes found
                        return;
                    } else if (response.body().getRoutes().size() < 1) {
                        // No routes found
                        return;
                    }

                    currentRoute = response.body().getRoutes().get(0);

                    // Draw the route on the map

                    drawRoute(currentRoute);
                }

                @Override
                public void onFailure(Call<DirectionsResponse> call, Throwable t) {

                }
            });

        }
    }

    private void drawRoute(DirectionsRoute route) {
        // geometry is an encoded polyline with precision 5
        LineString lineString = LineString.fromPolyline(route.getGeometry(), 5);
        List<Position> coordinates = lineString.getCoordinates();
        // Each decoded Position is copied into a LatLng, which puts latitude before longitude.
        LatLng[] point = new LatLng[coordinates.size()];
        for (int i = 0; i < coordinates.size(); i++) {
            point[i] = new LatLng(
                    coordinates.get(i).getLatitude(),
                    coordinates.get(i).getLongitude());
        }
        // map is assigned in onMapReady before any leg is requested, so it is set by the time a
        // response comes back.
        map.addPolyline(new PolylineOptions()
                .add(point)
                .color(Color.BLACK)
                .width(3));
    }

    private void navigateToFullScreenMap(Double zoom) {
        // Each trip to the full map sends the same button event, whether it came from the menu, a
        // marker or the map.
        Tracker tracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("button")
                .setAction("touch")
                .setLabel("Map")
                .build());

        // The zoom is passed through unchanged: the preview's zoom when the map or a marker is
        // tapped, 0 from the menu.
        navigateToFragment(CategorySearchMapFragment.newInstance(mRoute.getTitle(), mRoute.getStops(), mRouteUrls, mRoute.getDistance(), zoom));
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is assigned in onCreateView, which runs before onResume.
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
        // onCreateView also destroys an older MapView when the view is rebuilt, so this call
        // covers only the last one.
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its own state into the same Bundle, and onCreateView hands that Bundle
        // back to it through onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
