/*
 * Holds one route's text, image reference, distance and numbered stops, and moves it between
 * Android components as a Parcel. The getters turn stored HTML into plain text and the raw
 * distance into a kilometre label, and getStops returns the stops in numeric key order.
 * writeToParcel and CREATOR must handle the same fields in the same order, or fields are read into
 * the wrong members.
 */
package be.minozo.minozo.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Route implements Parcelable {
    private String id;

    private String title;

    private String description;

    private String visual;

    private String distance;

    private String slug;

    /**
     * Stops keyed by their position as a numeric string; getStops parses every key as an integer,
     * so a non-numeric key makes it throw NumberFormatException.
     */
    private Map<String, Hotspot> stops;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return Html.fromHtml(title).toString();
    }

    public String getDescription() {
        // Empty paragraphs are stripped from the stored field itself before conversion, so they
        // add no blank lines to the plain text.
        description = description.replaceAll("<p></p>", "");
        return Html.fromHtml(description).toString();
    }

    public String getVisual() {
        return visual;
    }

    /**
     * Divides the parsed value by 1000 and keeps one decimal in the default locale, e.g. "1500"
     * gives "1.5 km"; text that is not a number falls back to "0 km".
     */
    public String getDistance() {
        String s = "0 km";
        try {
            float dist = Float.parseFloat(distance);
            s = String.format("%.1f km", dist/1000.0f);
        } catch (NumberFormatException ex){
        }
        return s;
    }

    public String getSlug() {
        return slug;
    }

    public List<Hotspot> getStops() {
        List<Hotspot> resultList;
        if (stops == null || stops.size() == 0) {
            resultList = new ArrayList<>();
        } else {
            resultList = new ArrayList<>();

            List<String> keyset = new ArrayList<String>(stops.keySet());
            // Keys are compared as integers, so "2" comes before "10", which plain string order
            // would reverse.
            Collections.sort(keyset, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return new Integer(Integer.parseInt(lhs)).compareTo(new Integer(Integer.parseInt(rhs)));
                }
            });

            for (String key : keyset) {
                resultList.add(stops.get(key));
            }
        }
        return resultList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads these back one by one, so its read order must match this write order
        // exactly.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.visual);
        dest.writeString(this.distance);
        dest.writeString(this.slug);
        dest.writeMap(this.stops);
    }

    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        public Route createFromParcel(Parcel source) {
            Route route = new Route();
            route.id = source.readString();
            route.title = source.readString();
            route.description = source.readString();
            route.visual = source.readString();
            route.distance = source.readString();
            route.slug = source.readString();
            // The Hotspot class loader lets the map's Hotspot values be rebuilt from the parcel.
            route.stops = source.readHashMap(Hotspot.class.getClassLoader());
            return route;
        }

        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
