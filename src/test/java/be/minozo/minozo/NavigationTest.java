/*
 * Runs the app screens to check titles and the up arrow along the back stack, distance text and
 * distance sorting in hotspot rows, the location permission request, and analytics hits. Location
 * is faked through Robolectric shadows of the application and LocationManager, and tracker hits
 * are read from the log under the "Tracker" tag.
 */
package be.minozo.minozo;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Navigation, distances and analytics.
 */
public class NavigationTest extends AppTestBase {

    /**
     * Reads the action bar's display flags and tests the home-as-up bit.
     */
    private boolean upShown() {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private String title() {
        return activity.getTitle().toString();
    }

    private void openCoffeeInGent() {
        startOnCityList();
        openCity("Gent");
        clickRowOf(R.id.tvCoffee);
        waitFor(() -> shown(R.id.listView));
    }

    @Test
    public void upAndBackWalkTheScreenStackWithTitlesAndTheUpArrow() {
        startOnCityList();
        assertEquals(false, upShown());
        openCity("Antwerpen");
        assertTrue(upShown());
        clickRowOf(R.id.tvCoffee);
        waitFor(() -> shown(R.id.listView));
        tapHotspot("Koffie Eilandje");
        assertEquals("Koffie Eilandje", title());

        // Back from the detail returns to the category list, the up item returns to the city, and
        // back again reaches the top list, where no up arrow shows.
        activity.onBackPressed();
        assertEquals("Coffee in Antwerpen", title());
        clickMenu(android.R.id.home);
        assertEquals("Antwerpen", title());
        activity.onBackPressed();
        assertEquals("Hotspots", title());
        assertEquals(false, upShown());
        // Back on the first screen finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsShowTheDistanceAndTheDistanceSortPutsTheNearestFirst() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The location is set before the app starts; the Antwerpen food list begins with Bistro
        // Schelde before any sort is chosen.
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, ModelRulesTest.location(51.0550, 3.7205 + 0.0120));
        startOnCityList();
        openCity("Antwerpen");
        clickRowOf(R.id.tvFood);
        waitFor(() -> shown(R.id.listView));
        assertEquals("Bistro Schelde", hotspots().getItem(0).getTitle());

        // Moving the location into Antwerpen and sorting by distance puts Wafel Schuttershof
        // first; the distance text is metres or kilometres with at most one decimal, then the
        // city.
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, ModelRulesTest.location(51.2150, 4.4085));
        view(R.id.btnSortDistance).performClick();
        assertEquals("Wafel Schuttershof", hotspots().getItem(0).getTitle());
        assertTrue(text(R.id.tvDistance).matches("\\d+(\\.\\d)?k?m - Antwerpen"));

        activity.onBackPressed();
        activity.onBackPressed();
        // Two backs return to the city list, which is ready once its three rows are shown.
        waitFor(() -> list() != null && list().getCount() == 3);
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, ModelRulesTest.location(51.0550, 3.7205 + 0.0120));
        openCity("Gent");
        clickRowOf(R.id.tvCoffee);
        waitFor(() -> shown(R.id.listView));
        android.view.View row = hotspots().getView(0, null, list());
        // 0.0120 degrees of longitude at latitude 51.055 is about 841 m, slightly less than the
        // 845 m seen further south at 50.85.
        assertEquals("841m - Gent", ((android.widget.TextView) row.findViewById(R.id.tvDistance)).getText().toString());
    }

    @Test
    public void withoutPermissionTheAppAsksForIt() {
        openCoffeeInGent();
        // With no permission the row shows only the city, and the activity asks for fine location.
        assertEquals("Gent", ((android.widget.TextView) hotspots().getView(0, null, list()).findViewById(R.id.tvDistance)).getText().toString());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void screenViewsAndEventsReachTheTracker() {
        openCoffeeInGent();
        view(R.id.btnSortName).performClick();
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.add(item.msg);
        }
        // The collected hits serve as the failure message so a missing one can be seen; the sort
        // click must be the last hit.
        assertTrue(hits.toString(), hits.contains("screen=City: ghent {type=screenview}"));
        assertTrue(hits.toString(), hits.contains("screen=Category: Coffee - ghent {type=screenview}"));
        assertTrue(hits.toString(), hits.get(hits.size() - 1).contains("label=Sort by Name"));
    }
}
