/*
 * Checks the list building blocks without the full app screens: LikesManager storage, a
 * HotspotsAdapter with a likes filter and title or distance sorters, and the modes reported by
 * HotspotSortWidget clicks. The three hotspots share a longitude and differ in latitude and in
 * title, so one set serves both the name and the distance orders.
 */
package be.minozo.minozo;

import be.minozo.minozo.adapters.HotspotsAdapter;
import be.minozo.minozo.filters.LikesHotspotFilter;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.sorters.DistanceHotspotSorter;
import be.minozo.minozo.sorters.TitleHotspotSorter;
import be.minozo.minozo.storage.LikesManager;
import be.minozo.minozo.widgets.HotspotSortWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static be.minozo.minozo.ModelRulesTest.hotspot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Likes kept on the device, the adapter's likes filter and sorters, and the sort header's modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    /**
     * JUnit builds a new test instance per test, so these hotspots are fresh in each test.
     */
    private final Hotspot a = hotspot("{id:'1',title:'banana',geo:{lat:'50.90',lon:'4.35'}}");
    private final Hotspot b = hotspot("{id:'2',title:'Apple',geo:{lat:'50.86',lon:'4.35'}}");
    private final Hotspot c = hotspot("{id:'3',title:'cherry',geo:{lat:'50.88',lon:'4.35'}}");

    /**
     * Reads the adapter's current list, after its filter and sorter have run.
     */
    private static List<String> titles(HotspotsAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (Hotspot h : adapter.getHotspots()) {
            titles.add(h.getTitle());
        }
        return titles;
    }

    @Test
    public void likesSurviveANewManagerAndUnlikeRemovesThem() {
        Context context = RuntimeEnvironment.getApplication();
        LikesManager likes = new LikesManager(context);
        likes.like(a);
        // Liking a twice still leaves only two likes in total.
        likes.like(a);
        likes.like(b);
        assertTrue(likes.isLiked(a));
        assertFalse(likes.isLiked(c));
        assertEquals(2, likes.getLikes().size());

        // A second manager on the same context sees the stored likes, and likes match by id: a
        // hotspot with only id '1' counts as liked.
        LikesManager later = new LikesManager(context);
        assertTrue(later.isLiked(hotspot("{id:'1'}")));
        later.unlike(a);
        // Unliking c, which was never liked, changes nothing, so only b remains.
        later.unlike(c);
        assertFalse(later.isLiked(a));
        assertEquals(1, new LikesManager(context).getLikes().size());
    }

    @Test
    public void adapterFiltersLikesAndSortsByNameOrDistance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((MinozoApplication) RuntimeEnvironment.getApplication()).getLikesManager().like(c);
        ((MinozoApplication) RuntimeEnvironment.getApplication()).getLikesManager().like(a);

        // The filter sees likes made through the application's LikesManager above, so from a, b, c
        // only banana and cherry pass.
        HotspotsAdapter liked = new HotspotsAdapter(activity, new LikesHotspotFilter(activity), new TitleHotspotSorter(0));
        liked.updateHotspots(Arrays.asList(a, b, c));
        assertEquals(Arrays.asList("banana", "cherry"), titles(liked));

        // With no filter and no sorter the adapter keeps the input order.
        HotspotsAdapter all = new HotspotsAdapter(activity, null, null);
        all.updateHotspots(Arrays.asList(a, b, c));
        assertEquals(Arrays.asList("banana", "Apple", "cherry"), titles(all));
        // Setting a sorter re-sorts the current list at once; 0 gives ascending titles and 1
        // descending.
        all.setHotspotSorter(new TitleHotspotSorter(0));
        assertEquals(Arrays.asList("Apple", "banana", "cherry"), titles(all));
        all.setHotspotSorter(new TitleHotspotSorter(1));
        assertEquals(Arrays.asList("cherry", "banana", "Apple"), titles(all));

        // Permission and a last known passive location must be in place before the distance sorter
        // runs. From latitude 50.85, b is 0.01 degrees away, c 0.03 and a 0.05, giving Apple,
        // cherry, banana.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, ModelRulesTest.location(50.85, 4.35));
        all.setHotspotSorter(new DistanceHotspotSorter(activity));
        assertEquals(Arrays.asList("Apple", "cherry", "banana"), titles(all));
    }

    @Test
    public void sortHeaderTogglesNameOrderAndSwitchesToDistance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotspotSortWidget widget = new HotspotSortWidget(activity);
        // Records each mode the widget reports, in click order.
        final List<HotspotSortWidget.SortMode> modes = new ArrayList<>();
        widget.setOnSortModeChangedListener(new HotspotSortWidget.OnSortModeChangedListener() {
            @Override
            public void onSortModeChanged(HotspotSortWidget.SortMode mode) {
                modes.add(mode);
            }
        });
        View name = widget.findViewById(R.id.btnSortName);
        View distance = widget.findViewById(R.id.btnSortDistance);
        // The first name click reports NAME_DESCENDING and the second NAME_ASCENDING, so name
        // clicks toggle; distance stays ascending on a repeated click yet is still reported; going
        // back to name starts ascending again.
        name.performClick();
        name.performClick();
        distance.performClick();
        distance.performClick();
        name.performClick();
        assertEquals(Arrays.asList(HotspotSortWidget.SortMode.NAME_DESCENDING, HotspotSortWidget.SortMode.NAME_ASCENDING,
                HotspotSortWidget.SortMode.DISTANCE_ASCENDING, HotspotSortWidget.SortMode.DISTANCE_ASCENDING,
                HotspotSortWidget.SortMode.NAME_ASCENDING), modes);
    }
}
