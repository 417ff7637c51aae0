/*
 * Walks from a city to its routes list and into one route's detail, then checks the stop list, the
 * preview map's markers and walking legs, and the full map that a tap on the preview opens. Legs
 * are checked by matching each polyline's end points back to marker positions through indexOfStop,
 * so the marker order must follow the stop order.
 */
package be.minozo.minozo;

import android.view.ViewGroup;
import android.widget.ListView;

import be.minozo.minozo.fragments.CategorySearchMapFragment;
import be.minozo.minozo.fragments.CityRoutesFragment;
import be.minozo.minozo.fragments.RouteDetailFragment;
import be.minozo.minozo.models.Route;
import be.minozo.minozo.widgets.HotspotListItem;

import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A city's routes and a route's detail with its walking legs, and the full map of a route.
 */
public class RouteTest extends AppTestBase {

    @Test
    public void routeDetailListsTheStopsInOrderAndDrawsALegBetweenEachPair() {
        startOnCityList();
        openCity("Antwerpen");
        waitFor(() -> shown(R.id.btnRoutes));
        view(R.id.btnRoutes).performClick();
        idle(100);
        assertTrue(current() instanceof CityRoutesFragment);
        assertEquals("Routes in Antwerpen", activity.getTitle().toString());
        waitFor(() -> shown(R.id.listView));
        ListView routes = list();
        assertEquals(2, routes.getCount());
        // The order of the two routes is not fixed here, so the test looks up which position holds
        // "Fashion walk".
        int fashion = ((Route) routes.getItemAtPosition(0)).getTitle().equals("Fashion walk") ? 0 : 1;
        routes.performItemClick(null, fashion, 0);
        idle(100);

        assertTrue(current() instanceof RouteDetailFragment);
        assertEquals("Fashion walk", text(R.id.tvRouteTitle));
        assertEquals(String.format("%.1f km", 2.5f), text(R.id.tvRouteDistance));
        assertFalse(text(R.id.tvRouteDescription).isEmpty());
        ViewGroup stops = view(R.id.hotspotContainer);
        List<String> stopTitles = new ArrayList<>();
        for (int i = 0; i < stops.getChildCount(); i++) {
            stopTitles.add(((HotspotListItem) stops.getChildAt(i)).getHotspot().getTitle());
        }
        // The stops are listed in route order, one HotspotListItem each.
        assertEquals(Arrays.asList("Kapsalon Groen", "Atelier Meir", "Schoen Nationale", "Huis Kloosterstraat", "Hotel Zuid"), stopTitles);

        final MapboxMap preview = map(R.id.mapContainer);
        assertEquals(5, preview.getMarkers().size());
        // Scroll gestures are turned off on the preview map.
        assertFalse(preview.getUiSettings().isScrollGesturesEnabled());
        // Legs arrive after the markers, so the test waits for four of them: one per consecutive
        // pair of the five stops.
        waitFor(() -> preview.getPolylines().size() == 4);
        for (Polyline leg : preview.getPolylines()) {
            List<LatLng> points = leg.getPoints();
            // Each leg must start at some stop i and end at stop i + 1.
            int from = indexOfStop(preview, points.get(0));
            assertEquals(from + 1, indexOfStop(preview, points.get(points.size() - 1)));
        }

        // The full map has to open at the preview's zoom, compared within 1e-9.
        double zoom = preview.getCameraPosition().zoom;
        view(R.id.mapContainer).performClick();
        idle(100);
        assertTrue(current() instanceof CategorySearchMapFragment);
        // The full map's title joins the route title and its distance.
        assertEquals("Fashion walk - " + String.format("%.1f km", 2.5f), activity.getTitle().toString());
        MapboxMap full = map(R.id.mapView);
        assertEquals(5, full.getMarkers().size());
        assertEquals(zoom, full.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void aRouteWithOneLocatedStopCentresThePreviewOnIt() {
        startOnCityList();
        openCity("Gent");
        waitFor(() -> shown(R.id.btnRoutes));
        view(R.id.btnRoutes).performClick();
        waitFor(() -> shown(R.id.listView));
        list().performItemClick(null, 0, 0);
        idle(100);
        assertEquals("Market stroll", text(R.id.tvRouteTitle));
        MapboxMap preview = map(R.id.mapContainer);
        idle(100);
        // With a single located stop there is one marker, and the camera centres on it.
        assertEquals(1, preview.getMarkers().size());
        assertEquals(preview.getMarkers().get(0).getPosition().getLatitude(), preview.getCameraPosition().target.getLatitude(), 1e-9);
    }

    /**
     * Finds the marker at a point within 1e-5 degrees on both axes, and throws an AssertionError
     * so a leg ending away from any stop fails the test.
     */
    private static int indexOfStop(MapboxMap map, LatLng point) {
        for (int i = 0; i < map.getMarkers().size(); i++) {
            LatLng stop = map.getMarkers().get(i).getPosition();
            if (Math.abs(stop.getLatitude() - point.getLatitude()) < 1e-5 && Math.abs(stop.getLongitude() - point.getLongitude()) < 1e-5) {
                return i;
            }
        }
        throw new AssertionError("no stop at " + point);
    }
}
