/*
 * Drives the running app from the city list through a category's hotspot list into one hotspot's
 * detail screen, then checks what the detail shows and what its buttons start. Most tests reach
 * the detail through openHotspot, which returns once either the title or the error widget is
 * visible, so a failed fetch still hands control back to the test. The two failure tests build the
 * same path by hand because the server has to be stopped or switched to errors between the list
 * and the tap. The like test reads stored likes through a new LikesManager, and the map test
 * follows a tap from the preview map to the full map fragment.
 */
package be.minozo.minozo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.minozo.minozo.fragments.CategorySearchMapFragment;
import be.minozo.minozo.stub.ApiServer;
import be.minozo.minozo.storage.LikesManager;

import com.mapbox.mapboxsdk.annotations.Marker;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A hotspot's detail, like and unlike, and the full map of one hotspot.
 */
public class HotspotTest extends AppTestBase {

    /**
     * Waits for the list before tapping, since the row to tap exists only once the category's
     * hotspots are loaded.
     */
    private void openHotspot(String city, int tileTextId, String title) {
        startOnCityList();
        openCity(city);
        clickRowOf(tileTextId);
        waitFor(() -> shown(R.id.listView));
        tapHotspot(title);
        waitFor(() -> shown(R.id.tvHotspotTitle) || shown(R.id.errorWidget));
    }

    /**
     * Counts matches by splitting; the limit of -1 keeps trailing empty pieces, so a match at the
     * very end still counts, e.g. "Soup and Soup" splits into three pieces and gives 2.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void detailShowsTheFetchedHotspot() {
        openHotspot("Gent", R.id.tvFood, "Vrijdagmarkt Eten");
        assertEquals("Vrijdagmarkt Eten", text(R.id.tvHotspotTitle));
        assertEquals("Food", text(R.id.tvHotspotCategory));
        assertEquals("Lunch and dinner on the market square.", text(R.id.tvHotspotIntro));
        String content = text(R.id.tvHotspotDescription);
        // Each section title and item must appear exactly once, so a description that repeats its
        // list items fails here.
        for (String part : new String[]{"Seasonal dishes", "Soup", "Stew", "Ask for the dessert.", "Rice pudding", "Waffle"}) {
            assertEquals(part, 1, count(content, part));
        }

        LinearLayout hours = view(R.id.layout_opening_hours);
        // The hours layout holds a day label followed by its hours text for each of the seven
        // days, so even children are day names and odd ones their hours: 0 is Monday, 4 Wednesday,
        // 12 Sunday.
        assertEquals(14, hours.getChildCount());
        assertEquals("Monday", ((TextView) hours.getChildAt(0)).getText().toString());
        assertEquals("Closed", ((TextView) hours.getChildAt(1)).getText().toString());
        assertEquals("Wednesday", ((TextView) hours.getChildAt(4)).getText().toString());
        // Two ranges on one day are joined by a bullet with two spaces on either side.
        assertEquals("12:00 - 14:30  \u2022  18:30 - 22:00", ((TextView) hours.getChildAt(5)).getText().toString());
        assertEquals("Sunday", ((TextView) hours.getChildAt(12)).getText().toString());

        assertEquals("Vrijdagmarkt 20\n9000 Gent", text(R.id.tvAddress));
        assertEquals("hello@vrijdagmarkt-eten.test", text(R.id.tvEmail));
        assertEquals("Website", text(R.id.tvLink1));
        assertFalse(shown(R.id.tvLink2));
        assertFalse(shown(R.id.tvFreeWifi));
        // One pager page per image of the hotspot.
        assertEquals(3, ((ViewPager) view(R.id.img_viewpager)).getAdapter().getCount());

        view(R.id.tvPhone).performClick();
        // The phone view starts a dial intent, not a call; getNextStartedActivity returns the
        // intent the click started.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+32 3 200 124 00", dial.getData().toString());
        view(R.id.btnShare).performClick();
        // The share button starts a chooser, and the actual share intent rides in the chooser's
        // EXTRA_INTENT extra, with the hotspot's site page on the local test server as its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8723/site/vrijdagmarkt-eten", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailShowsThreeLinksAtMostAndFreeWifi() {
        openHotspot("Antwerpen", R.id.tvSleep, "Hotel Zuid");
        assertTrue(shown(R.id.tvLink3));
        assertEquals("Website", text(R.id.tvLink1));
        assertTrue(shown(R.id.tvFreeWifi));
        assertTrue(shown(R.id.tvHotspotIntro));
        // Tapping the first link starts an intent whose data string is the hotspot's site page.
        view(R.id.tvLink1).performClick();
        assertEquals("http://127.0.0.1:8723/site/hotel-zuid", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailShowsAnErrorWhenTheFetchFailsAndRetryLoadsIt() {
        startOnCityList();
        openCity("Gent");
        clickRowOf(R.id.tvCoffee);
        waitFor(() -> shown(R.id.listView));
        // Starting and at once stopping the stub server leaves nothing listening, so the detail
        // fetch fails; the finally block starts it again even when an assertion fails, so the
        // retry below and later tests reach a server.
        ApiServer.start().stop();
        try {
            tapHotspot("Koffie Graslei");
            waitFor(() -> shown(R.id.errorWidget));
            assertFalse(shown(R.id.tvHotspotTitle));
        } finally {
            ApiServer.start();
        }
        // Retry repeats the fetch against the restarted server, and the error widget must be gone
        // once the title appears.
        view(R.id.butTryAgain).performClick();
        waitFor(() -> shown(R.id.tvHotspotTitle));
        assertFalse(shown(R.id.errorWidget));
    }

    @Test
    public void detailShowsAnErrorWhenTheApiAnswersWithAnErrorStatus() throws Exception {
        startOnCityList();
        openCity("Gent");
        clickRowOf(R.id.tvCoffee);
        waitFor(() -> shown(R.id.listView));
        // Here the server keeps answering but with error statuses, which must lead to the same
        // error widget as an unreachable server.
        serveErrors();
        tapHotspot("Koffie Graslei");
        waitFor(() -> shown(R.id.errorWidget));
        assertFalse(shown(R.id.tvHotspotTitle));
    }

    @Test
    public void likeAndUnlikeAreKeptAndShownInTheList() {
        openHotspot("Gent", R.id.tvCoffee, "Koffie Graslei");
        view(R.id.fabLike).performClick();
        // Gives the UI time to show the confirmation message.
        idle(100);
        assertTrue(screenShows("Added to your likes"));
        // A fresh LikesManager reads the stored likes, showing the like was saved and not only
        // held in memory.
        assertEquals("Koffie Graslei", new LikesManager(app).getLikes().get(0).getTitle());

        activity.onBackPressed();
        waitFor(() -> shown(R.id.listView));
        // Builds row 0 anew from the adapter so its like icon reflects the stored state.
        View row = hotspots().getView(0, null, list());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivLike).getVisibility());

        // A second press on the like button toggles the like off, and the stored list must end up
        // empty.
        tapHotspot("Koffie Graslei");
        waitFor(() -> shown(R.id.tvHotspotTitle));
        view(R.id.fabLike).performClick();
        idle(100);
        assertTrue(screenShows("Removed from your likes"));
        assertTrue(new LikesManager(app).getLikes().isEmpty());
    }

    @Test
    public void mapPreviewMarksTheHotspotAndATapOpensTheFullMap() {
        openHotspot("Gent", R.id.tvCoffee, "Koffie Graslei");
        // The preview holds the hotspot's marker, titled with its name; positions are compared
        // within 1e-6 degrees.
        Marker marker = map(R.id.mapContainer).getMarkers().get(0);
        assertEquals("Koffie Graslei", marker.getTitle());
        assertEquals(51.0550, marker.getPosition().getLatitude(), 1e-6);

        // A tap on the preview opens the full map fragment titled with the hotspot, whose marker
        // carries the category name as snippet.
        view(R.id.mapContainer).performClick();
        idle(100);
        assertTrue(current() instanceof CategorySearchMapFragment);
        assertEquals("Koffie Graslei", activity.getTitle().toString());
        Marker full = map(R.id.mapView).getMarkers().get(0);
        assertEquals("Coffee", full.getSnippet());
        assertEquals(3.7205, full.getPosition().getLongitude(), 1e-6);
    }
}
