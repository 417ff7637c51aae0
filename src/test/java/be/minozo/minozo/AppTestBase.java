/*
 * Base for Robolectric tests of the app. Each test starts the API server, launches MainActivity
 * through an activity controller and then drives it with clicks and back presses. The app loads
 * its data over HTTP on other threads, so helpers advance the main looper in small real-time
 * slices until a condition holds. Other helpers find views, the current screen, list items and
 * maps, and serveErrors replaces the API with a server that fails every request.
 */
package be.minozo.minozo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.minozo.minozo.activities.MainActivity;
import be.minozo.minozo.adapters.HotspotsAdapter;
import be.minozo.minozo.models.City;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.stub.ApiServer;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher activity against the stand-in web API and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MinozoApplication app;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;
    /**
     * This is set only by serveErrors; stopErrors frees its port after the test.
     */
    private HttpServer errors;

    public interface Condition {
        boolean holds();
    }

    @Before
    public void setUpApp() {
        ApiServer.start();
        app = (MinozoApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Puts a server in the stand-in API's place that answers every request with an error status.
     */
    protected void serveErrors() throws IOException {
        // The running API server is stopped first so that ApiServer.PORT is free for the error
        // server bound to the same local address.
        ApiServer.start().stop();
        errors = HttpServer.create(new InetSocketAddress("127.0.0.1", ApiServer.PORT), 0);
        errors.createContext("/", exchange -> {
            // Status 500 with length -1 sends no body, so every path fails with a server error.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        errors.start();
    }

    @After
    public void stopErrors() {
        if (errors != null) {
            // A delay of 0 releases the port at once for the next test.
            errors.stop(0);
        }
    }

    /**
     * Runs the main looper until the condition holds, or fails after ten seconds.
     */
    public static void waitFor(Condition condition) {
        // Wall-clock time is used because the network calls run on real threads, while the main
        // looper only moves when it is idled.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle(20);
        }
    }

    /**
     * Runs the main looper, with its clock, for the given time.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                // The real sleep lets background threads progress; idleFor then runs the
                // main-looper tasks due within the next 10 ms and advances the looper's clock that
                // far.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end);
    }

    protected MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the first screen is
        // built when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Starts the app after the first run, in English, and waits for the city list.
     */
    protected MainActivity startOnCityList() {
        // A stored language skips the welcome wizard and goes straight to the city list.
        app.setPreferredLocale("en");
        start(new Intent(app, MainActivity.class));
        // list() is null until the list view exists, and its count stays 0 until the cities
        // arrive.
        waitFor(() -> list() != null && list().getCount() > 0);
        return activity;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected boolean shown(int id) {
        View view = view(id);
        return view != null && view.isShown();
    }

    /**
     * The screen that the root fragment shows now.
     */
    protected Fragment current() {
        Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.root_container);
        // Screens live in the root fragment's child manager under root_content, not in the
        // activity's manager.
        return root.getChildFragmentManager().findFragmentById(R.id.root_content);
    }

    protected ListView list() {
        return view(R.id.listView);
    }

    protected void openCity(String title) {
        ListView list = list();
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((City) list.getItemAtPosition(i)).getTitle())) {
                // A null view is passed, so only the list's item-click listener sees the tap.
                list.performItemClick(null, i, 0);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no city " + title);
    }

    /**
     * The hotspots adapter of the list shown, without its sort header.
     */
    protected HotspotsAdapter hotspots() {
        ListAdapter adapter = list().getAdapter();
        // A list with a header view wraps its adapter, so the hotspots adapter is unwrapped before
        // use.
        return (HotspotsAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /**
     * Taps the row of the hotspot with that title, as the list builds it.
     */
    protected View tapHotspot(String title) {
        HotspotsAdapter adapter = hotspots();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                // The adapter builds the row off-screen and its first child is clicked, because
                // the list may not have laid out that row.
                View row = adapter.getView(i, null, list());
                ((ViewGroup) row).getChildAt(0).performClick();
                idle(100);
                return row;
            }
        }
        throw new AssertionError("no hotspot " + title);
    }

    /**
     * A hotspot from the newest ones that the city list holds.
     */
    protected Hotspot latest(String hotspotTitle) {
        for (int i = 0; i < list().getCount(); i++) {
            // The cities' newest hotspots are searched, so a hotspot can be found without opening
            // its city; no match throws.
            for (Hotspot hotspot : ((City) list().getItemAtPosition(i)).getLatest().values()) {
                if (hotspot.getTitle().equals(hotspotTitle)) {
                    return hotspot;
                }
            }
        }
        throw new AssertionError("no hotspot " + hotspotTitle);
    }

    /**
     * The map that the MapView with this id shows.
     */
    protected MapboxMap map(int mapViewId) {
        // A one-element array carries the callback's result out, because the anonymous class can
        // only capture effectively final locals.
        final MapboxMap[] map = new MapboxMap[1];
        ((MapView) view(mapViewId)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map[0] = mapboxMap;
            }
        });
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /**
     * Whether a TextView with exactly this text is on the screen.
     */
    protected boolean screenShows(String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static boolean findText(View view, String text) {
        // Only TextViews that are shown count, so text in hidden views or hidden screens is
        // ignored.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void clickMenu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle(100);
    }

    protected void clickRowOf(int textId) {
        ((View) view(textId).getParent()).performClick();
        idle(100);
    }
}
