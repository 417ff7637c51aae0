/*
 * Drives the search screen opened from the city list's search action: queries go through the
 * toolbar's SearchView, and each waits for the list, the no-results widget or the error widget.
 * The tests then check name and distance sorting of results, the detail and map opened inside the
 * search, the back stack, results kept while another screen covers the search, and the error and
 * retry path against a stopped stub server.
 */
package be.minozo.minozo;

import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import be.minozo.minozo.fragments.CityListFragment;
import be.minozo.minozo.fragments.SearchFragment;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.stub.ApiServer;

import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search: results, sorting, detail and map inside the search screen, back, no results and errors.
 */
public class SearchTest extends AppTestBase {

    private Toolbar toolbar() {
        return view(R.id.actionbar);
    }

    private void search(String query) {
        SearchView searchView = (SearchView) toolbar().getMenu().findItem(R.id.action_search).getActionView();
        // The true flag submits the query, as the keyboard's search key would.
        searchView.setQuery(query, true);
        // Waits for any of the three outcomes, leaving the caller to check which one appeared.
        waitFor(() -> shown(R.id.listView) || shown(R.id.noResultsWidget) || shown(R.id.errorWidget));
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Hotspot hotspot : hotspots().getHotspots()) {
            titles.add(hotspot.getTitle());
        }
        return titles;
    }

    private void openSearch() {
        startOnCityList();
        clickMenu(R.id.action_search);
        assertTrue(current() instanceof SearchFragment);
    }

    @Test
    public void searchFindsBothWordsAndSortsByNameOrDistance() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The location sits at Koffie Graslei's coordinates, so the distance sort puts it first.
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, ModelRulesTest.location(51.0550, 3.7205));
        openSearch();
        // Both words must match, giving a single result.
        search("rue neuve");
        assertEquals(Arrays.asList("Rue Neuve Coffee"), titles());

        search("coffee");
        assertEquals(Arrays.asList("Cafe Flagey", "Koffie Eilandje", "Koffie Graslei", "Rue Neuve Coffee", "Wafel Schuttershof"), titles());
        view(R.id.btnSortDistance).performClick();
        assertEquals("Koffie Graslei", titles().get(0));
        view(R.id.btnSortName).performClick();
        assertEquals("Cafe Flagey", titles().get(0));
    }

    @Test
    public void detailAndMapOpenInsideSearchAndBackClosesThemOneAtATime() {
        openSearch();
        search("coffee");
        tapHotspot("Koffie Graslei");
        waitFor(() -> shown(R.id.tvHotspotTitle));
        assertEquals("Koffie Graslei", toolbar().getTitle().toString());
        // The detail hides the sort button bar; back brings it back along with all five results.
        assertFalse(shown(R.id.buttonbar));

        activity.onBackPressed();
        idle(100);
        assertFalse(shown(R.id.tvHotspotTitle));
        assertTrue(shown(R.id.buttonbar));
        assertEquals(5, list().getCount());

        // The map action shows one marker per result and keeps the query as the title.
        toolbar().getMenu().performIdentifierAction(R.id.action_search_map, 0);
        idle(100);
        MapboxMap map = map(R.id.mapView);
        assertEquals(5, map.getMarkers().size());
        assertEquals("coffee", toolbar().getTitle().toString());

        activity.onBackPressed();
        idle(100);
        assertTrue(shown(R.id.listView));
        assertTrue(current() instanceof SearchFragment);
        // After the map closes, one more back still leaves the search screen current; only the
        // next returns to the city list.
        activity.onBackPressed();
        idle(100);
        assertTrue(current() instanceof SearchFragment);
        activity.onBackPressed();
        idle(100);
        assertTrue(current() instanceof CityListFragment);
    }

    @Test
    public void searchKeepsItsResultsWhenAnotherScreenOpensOverIt() {
        openSearch();
        search("coffee");
        // Favorites open over the search, and back must return to it with its five results intact.
        clickMenu(R.id.action_favorites);
        activity.onBackPressed();
        idle(100);
        assertTrue(current() instanceof SearchFragment);
        assertEquals(5, list().getCount());
    }

    @Test
    public void searchShowsNoResultsAndAnErrorWithRetry() {
        openSearch();
        search("nothing like this");
        assertTrue(shown(R.id.noResultsWidget));

        // Starting and stopping the stub server leaves it unreachable, so the search shows the
        // error widget; finally restarts it so the retry and later tests reach it.
        ApiServer.start().stop();
        try {
            search("coffee");
            assertTrue(shown(R.id.errorWidget));
        } finally {
            ApiServer.start();
        }
        // Retry runs the last query again and shows the five coffee results.
        view(R.id.butTryAgain).performClick();
        waitFor(() -> shown(R.id.listView));
        assertEquals(5, list().getCount());
    }
}
