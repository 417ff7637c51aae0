/*
 * Parses models from small JSON snippets with Gson and checks the rules the screens rest on:
 * category lookup, opening hours, hotspot fields with their fallbacks, distance text, and route
 * stop order, distance and parceling. The hotspot and location helpers are package-private so
 * other tests build the same objects. Distance checks use Robolectric to grant location permission
 * and to set a last known location.
 */
package be.minozo.minozo;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;

import be.minozo.minozo.models.Category;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.models.OpeningHour;
import be.minozo.minozo.models.Route;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the models that the lists, details and routes rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * Gson's fromJson reads leniently, so the snippets may use single quotes and unquoted names.
     */
    static Hotspot hotspot(String json) {
        return new Gson().fromJson(json, Hotspot.class);
    }

    @Test
    public void categoryLookupAndSpecialIds() {
        assertEquals("Coffee", Category.forId("20").getName());
        // The likes id and "-2" resolve to the same Category instance.
        assertSame(Category.forId("-2"), Category.forId(Category.CATEGORY_ID_MYLIKES));
        // Unknown ids and null both give null rather than throwing.
        assertNull(Category.forId("99"));
        assertNull(Category.forId(null));
        assertTrue(Category.forId("-1").isSpecial());
        assertFalse(Category.forId("11").isSpecial());
    }

    @Test
    public void openingHoursListEveryDayAndMarkMissingDaysClosed() {
        Hotspot h = hotspot("{open:{monday:{'0':{start:{hour:'9',minutes:'00'},end:{hour:'12',minutes:'30'}},"
                + "'1':{start:{hour:'14',minutes:'00'},end:{hour:'18',minutes:'00'}}},"
                + "tuesday:{'0':{start:{hour:'9',minutes:'00'}}}}}");
        // The map has seven entries keyed by weekday string resource, and Monday keeps both of its
        // ranges.
        Map<Integer, List<OpeningHour>> hours = h.getOpeningHours();
        assertEquals(7, hours.size());
        assertEquals(2, hours.get(R.string.monday).size());
        // Hours are not zero-padded, and toString takes the text to show for a closed day.
        assertEquals("9:00 - 12:30", hours.get(R.string.monday).get(0).toString("closed"));
        // Tuesday's range has no end, so it shows as closed, the same as Sunday, which is absent
        // from the JSON.
        assertEquals("closed", hours.get(R.string.tuesday).get(0).toString("closed"));
        assertEquals("closed", hours.get(R.string.sunday).get(0).toString("closed"));
    }

    @Test
    public void wifiHeroImageImagesAndFirstCategory() {
        Hotspot h = hotspot("{wifi:'YES',hero_image:'h.png',mobile_hero_image:'m.png',images:'a|b|',"
                + "categories:{'20':'Coffee','22':'Food'}}");
        // Only the exact value 'YES' counts as wifi; 'y' and a missing field do not.
        assertTrue(h.hasWifi());
        assertFalse(hotspot("{wifi:'y'}").hasWifi());
        assertFalse(hotspot("{}").hasWifi());
        // The mobile hero image wins; an empty one falls back to hero_image, and with neither the
        // result is null.
        assertEquals("m.png", h.getHeroImage());
        assertEquals("h.png", hotspot("{hero_image:'h.png',mobile_hero_image:''}").getHeroImage());
        assertNull(hotspot("{}").getHeroImage());
        // Images are split on '|' with the trailing empty piece dropped; no images gives an empty
        // list.
        assertEquals(Arrays.asList("a", "b"), h.getImages());
        assertTrue(hotspot("{}").getImages().isEmpty());
        // The first category follows the JSON key order, "20" before "22"; with none the name is
        // the empty string.
        assertEquals("Coffee", h.getFirstCategory());
        assertEquals("20", h.getFirstCategoryId());
        assertEquals("Coffee, Food", h.getCategoryString());
        assertEquals("", hotspot("{}").getFirstCategory());
    }

    @Test
    public void distanceTextNeedsPermissionAndALastKnownLocation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Hotspot h = hotspot("{geo:{lat:'50.8503',lon:'4.3517'}}");
        // Without permission the distance is -1, shown as "-1m".
        assertEquals(-1, h.getDistance(activity));
        assertEquals("-1m", h.getDistanceString(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Permission alone is not enough: with no last known location the distance stays -1.
        assertEquals(-1, h.getDistance(activity));
        // 0.0120 degrees of longitude at this latitude is about 845 m, shown in whole metres;
        // 0.0112 degrees of latitude, about 1.25 km, shows one decimal; 0.07 degrees, about 7.8
        // km, shows whole kilometres with the fraction dropped.
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location(50.8503, 4.3517 + 0.0120));
        assertEquals("845m", h.getDistanceString(activity));
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location(50.8503 + 0.0112, 4.3517));
        assertEquals("1.2km", h.getDistanceString(activity));
        shadowOf(lm).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location(50.8503 + 0.0700, 4.3517));
        assertEquals("7km", h.getDistanceString(activity));
    }

    static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.PASSIVE_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void routeStopsFollowNumericKeysAndDistanceIsInKm() {
        // Stop keys are ordered as numbers, so '1', '2', '10' give a, b, c, where string order
        // would put '10' before '2'.
        Route route = new Gson().fromJson("{distance:'2500',stops:{'10':{id:'c'},'2':{id:'b'},'1':{id:'a'}}}", Route.class);
        List<Hotspot> stops = route.getStops();
        assertEquals("a", stops.get(0).getId());
        assertEquals("b", stops.get(1).getId());
        assertEquals("c", stops.get(2).getId());
        Parcel parcel = Parcel.obtain();
        route.writeToParcel(parcel, 0);
        // The parcel has to be rewound before reading, and the stop order survives the round trip.
        parcel.setDataPosition(0);
        assertEquals("c", Route.CREATOR.createFromParcel(parcel).getStops().get(2).getId());
        // 2500 metres becomes 2.5 km, formatted with the default locale; a non-numeric distance
        // gives "0 km", and missing stops give an empty list.
        assertEquals(String.format("%.1f km", 2.5f), route.getDistance());
        assertEquals("0 km", new Gson().fromJson("{distance:'far'}", Route.class).getDistance());
        assertTrue(new Gson().fromJson("{}", Route.class).getStops().isEmpty());
    }
}
