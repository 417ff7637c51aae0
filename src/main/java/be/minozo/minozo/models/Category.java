/*
 * Defines the fixed set of place categories, each with a string id, a display name, a color, a
 * circle icon and a map marker. A static list is filled once when the class loads; forId searches
 * it, and isSpecial marks the two entries with negative ids. Parcel support writes and reads the
 * five fields in one fixed order, so a category read from a parcel is a new object rather than the
 * entry in the list.
 */
package be.minozo.minozo.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import be.minozo.minozo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Category object.
 */
public class Category implements Parcelable{

    /**
     * Display label; matching is always done on id, never on name.
     */
    private String name;
    private String id;
    /**
     * Resource ids, not color values or bitmaps; callers resolve them through a Context.
     */
    @ColorRes
    private int color;
    @DrawableRes
    private int circleIcon;
    @DrawableRes
    private int marker;

    /**
     * Kept in insertion order; forId returns the first entry with a matching id, so a later
     * duplicate id would never be found.
     */
    private static List<Category> allCategories = new ArrayList<>();

    static{
        allCategories.add( new Category("11","Beauty",R.color.cat_beauty,R.drawable.circle_cat_beauty,R.drawable.marker_beauty ) );
        allCategories.add( new Category("12","Fashion",R.color.cat_fashion,R.drawable.circle_cat_fashion,R.drawable.marker_fashion ) );
        allCategories.add( new Category("19","Deco",R.color.cat_deco,R.drawable.circle_cat_deco,R.drawable.marker_deco) );
        allCategories.add( new Category("20","Coffee",R.color.cat_coffee,R.drawable.circle_cat_coffee,R.drawable.marker_coffee ) );
        allCategories.add( new Category("21","Sleep",R.color.cat_sleep,R.drawable.circle_cat_sleep,R.drawable.marker_sleep ) );
        allCategories.add( new Category("22","Food",R.color.cat_food,R.drawable.circle_cat_food,R.drawable.marker_food ) );
        allCategories.add( new Category("25","Drinks",R.color.cat_drinks,R.drawable.circle_cat_drinks,R.drawable.marker_drinks ) );
        // Special categories
        allCategories.add( new Category(Category.CATEGORY_ID_ALL,"All",R.color.cat_all,R.drawable.circle_cat_all,R.drawable.marker_all ) );
        allCategories.add( new Category(Category.CATEGORY_ID_MYLIKES,"My Likes",R.color.cat_mylikes,R.drawable.circle_cat_mylikes,R.drawable.marker_mylikes ) );

    }


    /**
     * Compile-time constants, so the static block above can use them even though they are declared
     * after it.
     */
    public static final String CATEGORY_ID_ALL = "-1";
    public static final String CATEGORY_ID_MYLIKES = "-2";


    /**
     * These mirror the literal ids used in the static block; changing one without the other makes
     * forId miss that category.
     */
    public static final String CATEGORY_ID_BEAUTY = "11";
    public static final String CATEGORY_ID_FASHION = "12";
    public static final String CATEGORY_ID_DECO = "19";
    public static final String CATEGORY_ID_COFFEE = "20";
    public static final String CATEGORY_ID_SLEEP = "21";
    public static final String CATEGORY_ID_FOOD = "22";
    public static final String CATEGORY_ID_DRINKS = "25";

    /**
     * Stores resource ids as given; nothing checks that they exist.
     */
    public Category(String id, String name, @ColorRes int color, @DrawableRes int circleIcon, @DrawableRes int marker) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.circleIcon = circleIcon;
        this.marker = marker;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @ColorRes
    public int getColor() {
        return color;
    }

    @DrawableRes
    public int getIcon() {
        return circleIcon;
    }

    @DrawableRes
    public int getMarker() {return marker;}

    /**
     * Check if category is one of the special categories.
     * Examples: "All", "My Likes".
     * Those categories are identified by Ids using negative numbers.
     * See CATEGORY_ID_*** constants.
     */
    public boolean isSpecial() {
        // Parses the id as a number, e.g. "-2" gives true and "25" gives false; an id that is not
        // an integer throws NumberFormatException.
        return Integer.parseInt(getId()) < 0;
    }

    /**
     * Find the category with Id, or null if there is none.
     */
    public static Category forId( String categoryId ){
        // Linear scan comparing ids as strings, so "011" does not match "11"; a null argument
        // matches nothing and yields null.
        for( Category c : allCategories ){
            if( c.getId().equals( categoryId )){
                return c;
            }
        }
        return null;
    }


    /**
     * Field order must equal writeToParcel: id, name, color, circleIcon, marker.
     */
    protected Category(Parcel in) {
        id = in.readString();
        name = in.readString();
        color = in.readInt();
        circleIcon = in.readInt();
        marker = in.readInt();
    }

    /**
     * Used by Android to rebuild categories and arrays of them from a parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; adding a field means changing both in
        // step.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(color);
        dest.writeInt(circleIcon);
        dest.writeInt(marker);
    }
}
