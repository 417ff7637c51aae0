/*
 * Orders hotspots from nearest to farthest by the integer distance each Hotspot reports for the
 * stored Context.
 */
package be.minozo.minozo.sorters;

import android.content.Context;

import be.minozo.minozo.models.Hotspot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DistanceHotspotSorter implements HotspotSorter{
    private Context mContext;

    public DistanceHotspotSorter(Context context){
        mContext = context;
    }

    @Override
    public List<Hotspot> sort(List<Hotspot> hotspots) {
        // Sorts a copy, so the caller's list keeps its order; equal distances keep their relative
        // order since Collections.sort is stable.
        ArrayList<Hotspot> result = new ArrayList<>(hotspots);
        Collections.sort(result, new Comparator<Hotspot>() {
            @Override
            public int compare(Hotspot lhs, Hotspot rhs) {
                return new Integer(lhs.getDistance(mContext)).compareTo(new Integer(rhs.getDistance(mContext)));
            }
        });
        return result;
    }
}
