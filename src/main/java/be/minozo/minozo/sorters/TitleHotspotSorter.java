/*
 * Orders hotspots by title, ignoring case, ascending or descending as chosen at construction.
 */
package be.minozo.minozo.sorters;

import be.minozo.minozo.models.Hotspot;

import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.util.List;

public class TitleHotspotSorter implements HotspotSorter {

    public static final int DIRECTION_ASCENDING = 0;
    public static final int DIRECTION_DESCENDING = 1;

    public @interface Direction {}

    private final Ordering<Hotspot> mOrdering;

    public TitleHotspotSorter(@Direction int direction){
        // Titles are lower-cased before natural String comparison, so "apple" and "Banana" sort as
        // a, then b.
        Ordering<Hotspot> ordering = Ordering.natural().onResultOf(new Function<Hotspot, Comparable>() {
            @Override
            public Comparable apply(Hotspot input) {
                return input.getTitle().toLowerCase();
            }
        });

        // Only DIRECTION_DESCENDING reverses the ordering; any other int leaves it ascending.
        switch(direction){
            case DIRECTION_DESCENDING:
                ordering = ordering.reverse();
                break;
        }

        mOrdering = ordering;
    }

    @Override
    public List<Hotspot> sort(List<Hotspot> hotspots) {
        // Returns a new sorted list and leaves the argument unchanged.
        return mOrdering.sortedCopy(hotspots);
    }
}
