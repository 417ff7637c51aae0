/*
 * Holds a city's title, slug, description, visual and newest hotspots, and lets the city travel in
 * bundles. The title and description getters turn HTML markup into plain text. The parcel writes
 * the five fields and reads them back in the same order.
 */
package be.minozo.minozo.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.util.Map;

/**
 * City object, with its newest hotspots keyed by number.
 */
public class City implements Parcelable {

    private String title;
    private String slug;
    private String description;
    private String visual;
    private Map<Integer, Hotspot> latest;

    public String getTitle() {
        // Html.fromHtml turns tags and entities into text, so lists and headers show readable
        // names instead of markup.
        return Html.fromHtml(title).toString();
    }

    public String getSlug() {
        return slug;
    }

    public String getDescription() {
        return Html.fromHtml(description).toString();
    }

    public String getVisual() {
        return visual;
    }

    public Map<Integer, Hotspot> getLatest() {
        return latest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(description);
        dest.writeString(visual);
        // writeMap stores the Integer keys and Hotspot values, so the Hotspot values must
        // themselves be writable to a parcel.
        dest.writeMap(latest);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @SuppressWarnings("unchecked")
        public City createFromParcel(Parcel source) {
            City city = new City();
            city.title = source.readString();
            city.slug = source.readString();
            city.description = source.readString();
            city.visual = source.readString();
            // Fields are read in exactly the order they were written; the Hotspot class loader
            // lets the parcel rebuild the map's Hotspot values.
            city.latest = source.readHashMap(Hotspot.class.getClassLoader());
            return city;
        }

        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
