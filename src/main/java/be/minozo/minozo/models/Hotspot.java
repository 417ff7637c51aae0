/*
 * Models a place post with its text, images, contact details, address, coordinates, categories,
 * links and opening hours. In the shown code, fields are filled only by the parcel creator and
 * read through getters. The getters normalize raw values: HTML is stripped from titles, image
 * strings are split, a missing address becomes empty strings, and coordinate strings are parsed.
 * getDistance combines the coordinates with the device's last known location, and
 * getDistanceString formats the result. getOpeningHours turns the nested open map into one list
 * per weekday. writeToParcel and CREATOR move every field in one shared order.
 */
package be.minozo.minozo.models;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;

import be.minozo.minozo.R;
import be.minozo.minozo.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hotspot object.
 */
public class Hotspot implements Parcelable {

    private String id; // Post ID
    private String entry_date; // Post publication date
    private String slug; // Post slug
    private String title; // Post title
    private String api; // Link to the api source
    private String url; // Link to the website
    private String thumbnail; // Url to miniature, if defined
    private String alt_thumbnail; // Url to miniature, if defined
    private String hero_image;
    private String mobile_hero_image;
    private String excerpt;
    private String content;
    private String email;
    private String phone;
    private String wifi; // "Yes" (any case) if free wifi is provided
    private String author;  // Post author Name
    private String avatar;// Post author avatar
    private String images; // Post gallery images, separated by '|'
    private String description;
    private Address address; //Post address
    private Geo geo; //Post coordinates
    private Map<String, String> categories; // Category key: ID , value: string name
    private Map<String, String> links;
    /**
     * Nested as weekday key ("monday"...), then entry key, then "start"/"end", then
     * "hour"/"minutes", then the value, as getOpeningHours reads it.
     */
    private Map<String, Map<String, Map<String, Map<String, String>>>> open; // Post opening hours

    public String getId() {
        return id;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        // Html.fromHtml decodes entities and drops tags, e.g. "Caf&eacute; <b>Bar</b>" gives "Café
        // Bar".
        return Html.fromHtml(title).toString();
    }

    public String getApi() {
        return api;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAlt_thumbnail() {
        return alt_thumbnail;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getWifi() {
        return wifi;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getImages() {
        // split takes a regex, hence the escaped pipe: "a.jpg|b.jpg" gives [a.jpg, b.jpg]; null or
        // empty gives an empty list; Arrays.asList gives a fixed-size list.
        return TextUtils.isEmpty(images) ? new ArrayList<String>(0) : Arrays.asList(images.split("\\|"));
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getLinks() {
        return links;
    }

    /**
     * Prefers the mobile image, then the regular one; empty strings count as missing, and null
     * means neither is set.
     */
    public String getHeroImage(){
        if( !TextUtils.isEmpty(mobile_hero_image) ){
            return mobile_hero_image;
        }
        if( !TextUtils.isEmpty(hero_image) ){
            return hero_image;
        }
        return null;
    }

    public boolean hasWifi() {
        // Case-insensitive exact match: "YES" is true, "y" or " yes" is false.
        return wifi != null && wifi.toLowerCase().equals("yes");
    }

    public String getExcerpt() {
        return excerpt;
    }

    /**
     * Fields are set only by CREATOR or by the empty-string default in getAddress.
     */
    public static class Address implements Parcelable {
        private String street;
        private String city;
        private String postal_code;

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getPostalCode() {
            return postal_code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(street);
            dest.writeString(city);
            dest.writeString(postal_code);
        }

        /**
         * Reads street, city, postal code in the order writeToParcel wrote them.
         */
        public static final Creator<Address> CREATOR = new Creator<Address>() {
            public Address createFromParcel(Parcel source) {
                Address a = new Address();
                a.street = source.readString();
                a.city = source.readString();
                a.postal_code = source.readString();
                return a;
            }

            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }

    public Address getAddress() {
        // The empty address is stored, so later calls return the same object and a later parcel
        // carries it instead of null.
        if (address == null) {
            // Reuse and set to empty strings to prevent NullPointerExceptions
            address = new Address();
            address.city = "";
            address.street = "";
            address.postal_code = "";
        }
        return address;
    }

    public Geo getGeo() {
        return geo;
    }

    public Map<String, String> getCategories() {
        return categories;
    }

    public String getCategoryString() {
        // Joins category names in the map's iteration order, e.g. {"11":"Beauty","22":"Food"}
        // gives "Beauty, Food".
        return categories == null || categories.size() == 0 ? ""
                : TextUtils.join(", ", categories.values());
    }

    public CharSequence getContent() {
        // Returns the body after HtmlUtil.improveHtml; the raw field is not exposed.
        return HtmlUtil.improveHtml(content);
    }

    public double getLatitude() {
        // Missing geo or latitude gives 0; a latitude string that is not a number throws
        // NumberFormatException.
        if( geo == null || geo.lat == null ) return 0;
        return Double.parseDouble( geo.lat );
    }
    public double getLongitude() {
        if( geo == null || geo.lon == null ) return 0;
        return Double.parseDouble( geo.lon );
    }

    public String getFirstCategory() {
        // Which name is "first" depends on the map's iteration order; with no categories the
        // result is an empty string.
        return categories != null && categories.size() > 0
                ? categories.values().iterator().next() : "";
    }

    public String getFirstCategoryId() {
        // Uses the same iteration as getFirstCategory, so the id and name it returns belong to the
        // same entry.
        return categories != null && categories.size() > 0
                ? categories.keySet().iterator().next() : "";
    }

    /**
     * Related articles for specific Hotspot
     */
    public List<RelatedArticle> getRelatedArticles(){
        // Returns a new empty list on each call; nothing fills it.
        ArrayList<RelatedArticle> list = new ArrayList<>();
        return list;
    }


    /**
     * Get comments and reviews for a specific hotspot
     */
    public List<Comment> getComments(){
        // Returns a new empty list on each call; nothing fills it.
        ArrayList<Comment> list = new ArrayList<>();
        return list;
    }

    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    public static class Comment implements Parcelable{

        String title;
        String content;
        String authorName;
        String authorAvatarUrl;

        public Comment( String title, String content, String authorName, String authorAvatarUrl ){
            this.title = title;
            this.content = content;
            this.authorName = authorName;
            this.authorAvatarUrl = authorAvatarUrl;
        }

        protected Comment(Parcel in) {
            title = in.readString();
            content = in.readString();
            authorName = in.readString();
            authorAvatarUrl = in.readString();
        }

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel in) {
                return new Comment(in);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorAvatarUrl() {
            return authorAvatarUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(authorName);
            dest.writeString(authorAvatarUrl);
        }
    }

    public static class RelatedArticle implements Parcelable {
        String title;
        String link;

        public RelatedArticle(String title, String link) {
            this.title = title;
            this.link = link;
        }
        public String getTitle(){
            // Same HTML stripping as the hotspot title.
            return Html.fromHtml(title).toString();
        }
        public String getLink(){
            return link;
        }

        protected RelatedArticle(Parcel in) {
            title = in.readString();
            link = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(link);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RelatedArticle> CREATOR = new Creator<RelatedArticle>() {
            @Override
            public RelatedArticle createFromParcel(Parcel in) {
                return new RelatedArticle(in);
            }

            @Override
            public RelatedArticle[] newArray(int size) {
                return new RelatedArticle[size];
            }
        };
    }

    /**
     * Calculate the distance to the hotspot in meters, -1 if unknown
     */
    public int getDistance( Context context ){
        // Returns -1 when neither location permission is granted, when there is no last known
        // location, or when geo, latitude or longitude is missing.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no permission it asks for fine location with request code 1; the context is cast to
        // Activity, so any other context throws ClassCastException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            // Cannot access user location anyway!
            ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {

            // The passive provider returns the last fix any provider obtained, without starting a
            // new one.
            Location userLocation = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // Checks the raw strings rather than hasLocation, so a coordinate of 0 is still
            // measured.
            if (userLocation != null && this.geo != null && this.geo.lat != null && this.geo.lon != null) {
                Location hotspotLocation = new Location("");
                hotspotLocation.setLatitude( getLatitude() );
                hotspotLocation.setLongitude( getLongitude() );
                // The distance in meters is truncated to an int, so 812.9 m becomes 812.
                float dist = userLocation.distanceTo(hotspotLocation);
                return (int) dist;

            }
        }
        return -1;
    }

    public String getDistanceString(Context context) {
        // Below 1000 m shows whole meters; from 1000 to 4999 m shows kilometers with one truncated
        // decimal; from 5000 m on shows whole kilometers.
        int distance = getDistance(context);
        if( distance < 1000 ) {
            return distance+"m";
        } else if( distance < 5000 ){ //5km
            // Takes the hundreds digit: 2345 gives 345/100 = 3, so "2.3km"; 2050 gives 0, so
            // "2km"; 4999 gives "4.9km" because nothing is rounded.
            int subdistance = distance % 1000 / 100;
            return subdistance > 0 ? (distance / 1000) + "." + subdistance + "km" : (distance / 1000) + "km";
        } else {
            // Integer division drops the rest, e.g. 7800 gives "7km".
            return (distance / 1000)+"km";
        }
    }

    /**
     * Coordinates stay strings and are parsed only in getLatitude and getLongitude.
     */
    public static class Geo implements Parcelable {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lat);
            dest.writeString(lon);
        }

        public static final Creator<Geo> CREATOR = new Creator<Geo>() {
            public Geo createFromParcel(Parcel source) {
                Geo g = new Geo();
                g.lat = source.readString();
                g.lon = source.readString();
                return g;
            }

            public Geo[] newArray(int size) {
                return new Geo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must equal CREATOR's reads; writeParcelable records the class name, so a null address
     * or geo comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(entry_date);
        dest.writeString(slug);
        dest.writeString(title);
        dest.writeString(api);
        dest.writeString(url);
        dest.writeString(thumbnail);
        dest.writeString(alt_thumbnail);
        dest.writeString(hero_image);
        dest.writeString(mobile_hero_image);
        dest.writeString(excerpt);
        dest.writeString(content);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(wifi);
        dest.writeString(author);
        dest.writeString(avatar);
        dest.writeString(images);
        dest.writeString(description);
        dest.writeParcelable(address, 0);
        dest.writeParcelable(geo, 0);
        dest.writeMap(categories);
        dest.writeMap(links);
        dest.writeMap(open);
    }

    /**
     * Builds the hotspot through the no-argument constructor and fills each field in the write
     * order.
     */
    public static final Creator<Hotspot> CREATOR = new Creator<Hotspot>() {

        // Silences the unchecked casts from the raw maps that readHashMap returns.
        @SuppressWarnings("unchecked")
        public Hotspot createFromParcel(Parcel source) {
            Hotspot hs = new Hotspot();
            hs.id = source.readString();
            hs.entry_date = source.readString();
            hs.slug = source.readString();
            hs.title = source.readString();
            hs.api = source.readString();
            hs.url = source.readString();
            hs.thumbnail = source.readString();
            hs.alt_thumbnail = source.readString();
            hs.hero_image = source.readString();
            hs.mobile_hero_image = source.readString();
            hs.excerpt = source.readString();
            hs.content = source.readString();
            hs.email = source.readString();
            hs.phone = source.readString();
            hs.wifi = source.readString();
            hs.author = source.readString();
            hs.avatar = source.readString();
            hs.images = source.readString();
            hs.description = source.readString();
            hs.address = source.readParcelable(Address.class.getClassLoader());
            hs.geo = source.readParcelable(Geo.class.getClassLoader());
            // The maps are read back with the system class loader; their declared key and value
            // types are not checked.
            hs.categories = source.readHashMap(ClassLoader.getSystemClassLoader());
            hs.links = source.readHashMap(ClassLoader.getSystemClassLoader());
            hs.open = source.readHashMap(ClassLoader.getSystemClassLoader());
            return hs;
        }

        public Hotspot[] newArray(int size) {
            return new Hotspot[size];
        }
    };


    /**
     * Format the full address as one single String
     * "street \n postalcode city"
     */
    public String getFullAddressString() {
        // Uses getAddress, so the address object is never null, but a field set to null from a
        // parcel prints as "null"; e.g. "Street 1\n1000 City".
        Address fullAddress = getAddress();
        return String.format(
                "%s\n%s %s",
                fullAddress.street, fullAddress.postal_code, fullAddress.city
        );
    }



    // ------------
    // OPENING HOURS
    // ------------

    /**
     * @return true if Hotspot has a specific location defined
     */
    public boolean hasLocation(){
        // Both coordinates must be non-zero, so a point on the equator or the prime meridian
        // counts as having no location.
        return getLatitude() != 0 && getLongitude() != 0;
    }

    /**
     * Get map of day and times that the Hotspot is Open
     * keys R.string.monday ... R.string.sunday
     * Values, List of Opening Hours
     * A day without defined times holds a single OpeningHour(null, null)
     */
    public Map<Integer, List<OpeningHour>> getOpeningHours() {
        // Always holds seven entries keyed by the weekday string resource ids; being a HashMap, it
        // has no weekday order, so callers must look up each day by its id.
        Map<Integer, List<OpeningHour>> result = new HashMap<>();

        // Both arrays are indexed together, so days[i] and keys[i] must name the same day.
        final int[] days   = new int[]{ R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday };
        final String[] keys   = new String[]{ "monday", "tuesday", "wednesday",
                "thursday", "friday", "saturday", "sunday" };

        for( int i=0; i<days.length; i++ ){
            final int day = days[i];
            final String key = keys[i];
            List<OpeningHour> openingHours = new ArrayList<>();
            // Entries are read in the inner map's iteration order; a day that is missing or empty
            // falls through to the default entry.
            if( open != null && open.get( key ) != null && open.get(key).size() > 0 ){
                // parse content in open hours object
                for( Map<String, Map<String,String>> opening : open.get(key).values() ){
                    // Entries missing "start" or "end" are skipped; e.g. start {hour "9", minutes
                    // "00"} and end {hour "18", minutes "30"} give OpeningHour("9:00", "18:30"),
                    // and a missing subkey prints as "null".
                    if( opening.containsKey("start") && opening.containsKey("end") ) {
                        String startTime = String.format("%s:%s", opening.get("start").get("hour"), opening.get("start").get("minutes"));
                        String endTime = String.format("%s:%s", opening.get("end").get("hour"), opening.get("end").get("minutes"));
                        openingHours.add(new OpeningHour(startTime, endTime));
                    }
                }
            }
            // Add a default entry when no time is defined
            if( openingHours.isEmpty()) openingHours.add( new OpeningHour(null, null) );
            // Each day's list has at least one element, so a day with no times still appears.
            result.put( day, openingHours );
        }
        return result;
    }


}
