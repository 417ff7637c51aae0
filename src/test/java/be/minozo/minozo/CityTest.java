/*
 * Drives the launcher through the city screens: the city list with its error and retry states, a
 * city's detail with its featured hotspot, newest hotspots and route button, category lists with
 * sorting, the map and hotspot detail, the all and my-likes tiles, and favourites. Likes are set
 * directly through the app's likes manager before the screens open.
 */
package be.minozo.minozo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.minozo.minozo.fragments.CategorySearchFragment;
import be.minozo.minozo.fragments.CategorySearchMapFragment;
import be.minozo.minozo.fragments.CityDetailFragment;
import be.minozo.minozo.fragments.HotspotDetailFragment;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.stub.ApiServer;
import be.minozo.minozo.widgets.HotspotListItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The city list, a city, a category list in a city, favourites, and the list screens' states.
 */
public class CityTest extends AppTestBase {

    /**
     * The titles come in the order the adapter holds them, which lets the tests check sorting and
     * filtering.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Hotspot hotspot : hotspots().getHotspots()) {
            titles.add(hotspot.getTitle());
        }
        return titles;
    }

    private void openCategoryTile(int tileTextId) {
        clickRowOf(tileTextId);
        // A category screen ends in one of three states (results, no results or an error), so
        // waiting for any of them covers every outcome.
        waitFor(() -> shown(R.id.listView) || shown(R.id.noResultsWidget) || shown(R.id.errorWidget));
    }

    @Test
    public void cityListLoadsTheCitiesAndATapOpensTheCity() {
        startOnCityList();
        assertEquals(3, list().getCount());
        openCity("Gent");
        assertTrue(current() instanceof CityDetailFragment);
        assertEquals("Gent", activity.getTitle().toString());
    }

    @Test
    public void listShowsAnErrorWhenTheApiIsDownAndRetryLoadsIt() {
        // Stopping the server makes the first load fail; the finally block restarts it even if the
        // wait fails, so the retry and later tests have an API.
        ApiServer.start().stop();
        try {
            app.setPreferredLocale("en");
            start(new android.content.Intent(app, be.minozo.minozo.activities.MainActivity.class));
            waitFor(() -> shown(R.id.errorWidget));
            assertFalse(shown(R.id.listView));
        } finally {
            ApiServer.start();
        }
        view(R.id.butTryAgain).performClick();
        // The retry shows the loading state at once, before the new request answers.
        assertTrue(shown(R.id.loadingWidget));
        waitFor(() -> shown(R.id.listView));
        assertFalse(shown(R.id.errorWidget));
        assertEquals(3, list().getCount());
    }

    @Test
    public void screensShowAnErrorWhenTheApiAnswersWithAnErrorStatus() throws Exception {
        startOnCityList();
        openCity("Antwerpen");
        waitFor(() -> shown(R.id.btnRoutes));
        // The error server takes over only after the city detail has loaded, so only requests made
        // afterwards fail.
        serveErrors();
        view(R.id.btnRoutes).performClick();
        waitFor(() -> shown(R.id.errorWidget));
        activity.onBackPressed();
        // The idle lets the back navigation settle before the test checks that the route button is
        // gone.
        idle(500);
        assertFalse(shown(R.id.btnRoutes));
        openCategoryTile(R.id.tvCoffee);
        assertTrue(shown(R.id.errorWidget));
        activity.onBackPressed();
        // Two back presses return to the city list, which loads again and now shows the error as
        // well.
        activity.onBackPressed();
        waitFor(() -> shown(R.id.errorWidget));
        assertFalse(shown(R.id.listView));
    }

    @Test
    public void cityDetailFeaturesTheNewestHotspotAndShowsRoutesOnlyWhenThereAreSome() {
        startOnCityList();
        // Liking the hotspot before the city opens lets the featured row show its like marker.
        app.getLikesManager().like(latest("Bistro Schelde"));
        openCity("Antwerpen");
        assertEquals("Antwerpen", text(R.id.tvCityName));
        assertTrue(text(R.id.tvCityDescription).length() > 0);
        assertEquals("Bistro Schelde", text(R.id.tvFeaturedHotspotTitle));
        assertEquals("Food", text(R.id.tvFeaturedHotspotCategory));
        assertTrue(shown(R.id.ivFeaturedLike));
        ViewGroup others = view(R.id.latest_hotspots_list);
        List<String> otherTitles = new ArrayList<>();
        for (int i = 0; i < others.getChildCount(); i++) {
            otherTitles.add(((HotspotListItem) others.getChildAt(i)).getHotspot().getTitle());
        }
        // The featured hotspot is left out of the others, which keep this order.
        assertEquals(Arrays.asList("Wafel Schuttershof", "Koffie Eilandje", "Bar Grote Markt", "Atelier Meir"), otherTitles);
        waitFor(() -> shown(R.id.btnRoutes));
        assertEquals("Walking routes in Antwerpen", text(R.id.btnRoutes));

        activity.onBackPressed();
        waitFor(() -> list() != null && list().getCount() == 3);
        openCity("Brussel");
        assertEquals("Rue Neuve Coffee", text(R.id.tvFeaturedHotspotTitle));
        // Waiting a full second shows that the routes button stays hidden, not merely that it has
        // not loaded yet.
        idle(1000);
        assertFalse(shown(R.id.btnRoutes));
    }

    @Test
    public void categoryListKeepsOneCategorySortsAndOpensHotspotsAndItsMap() {
        startOnCityList();
        openCity("Antwerpen");
        openCategoryTile(R.id.tvCoffee);
        assertTrue(current() instanceof CategorySearchFragment);
        assertEquals("Coffee in Antwerpen", activity.getTitle().toString());
        assertEquals(Arrays.asList("Koffie Eilandje", "Wafel Schuttershof"), titles());

        View sortName = view(R.id.btnSortName);
        sortName.performClick();
        // Each click on the name sort flips between the two orders.
        assertEquals(Arrays.asList("Wafel Schuttershof", "Koffie Eilandje"), titles());
        sortName.performClick();
        assertEquals(Arrays.asList("Koffie Eilandje", "Wafel Schuttershof"), titles());

        clickMenu(3001);
        assertTrue(current() instanceof CategorySearchMapFragment);
        // The map holds one marker for each of the two listed hotspots.
        assertEquals(2, map(R.id.mapView).getMarkers().size());
        activity.onBackPressed();
        // Back from the map rebuilds the list view, so the test waits for it before tapping a row.
        waitFor(() -> shown(R.id.listView));

        tapHotspot("Wafel Schuttershof");
        assertTrue(current() instanceof HotspotDetailFragment);
        assertEquals("Wafel Schuttershof", activity.getTitle().toString());
    }

    @Test
    public void allAndMyLikesTilesListTheCityOrItsLikedHotspots() {
        startOnCityList();
        app.getLikesManager().like(latest("Atelier Meir"));
        app.getLikesManager().like(latest("Rue Neuve Coffee"));
        openCity("Antwerpen");
        openCategoryTile(R.id.tvAll);
        // The all tile lists every hotspot of the city, ten here.
        assertEquals(10, hotspots().getCount());
        activity.onBackPressed();
        openCategoryTile(R.id.tvMylikes);
        // My likes keeps only this city's liked hotspots; the hotspot liked in another city is
        // left out.
        assertEquals(Arrays.asList("Atelier Meir"), titles());
    }

    @Test
    public void favouritesListTheLikesKeptOnTheDevice() {
        startOnCityList();
        clickMenu(R.id.action_favorites);
        // With nothing liked, the favourites screen shows its empty state instead of a list.
        waitFor(() -> shown(R.id.noResultsWidget));
        assertEquals("You have no likes yet.", ((TextView) view(R.id.tvNoResults)).getText().toString());

        activity.onBackPressed();
        app.getLikesManager().like(latest("Koffie Graslei"));
        app.getLikesManager().like(latest("Rue Neuve Coffee"));
        clickMenu(R.id.action_favorites);
        waitFor(() -> shown(R.id.listView));
        // Favourites span all cities, unlike a city's my-likes tile.
        assertEquals(Arrays.asList("Koffie Graslei", "Rue Neuve Coffee"), titles());
    }
}
