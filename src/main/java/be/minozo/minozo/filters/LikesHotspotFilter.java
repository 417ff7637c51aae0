/*
 * Keeps only the hotspots that the app-wide likes manager reports as liked, keeping their input
 * order. The manager is looked up once, at construction, from the application context, and filter
 * returns an immutable copy of Guava's lazy filtered view, so later changes to likes do not alter
 * a list already returned.
 */
package be.minozo.minozo.filters;

import android.content.Context;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.storage.LikesManager;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class LikesHotspotFilter implements HotspotFilter {
    private LikesManager mLikesManager;

    /**
     * Constructor.
     * @param context
     */
    public LikesHotspotFilter(Context context) {
        mLikesManager = ((MinozoApplication)context.getApplicationContext()).getLikesManager();
    }

    @Override
    public List<Hotspot> filter(List<Hotspot> unfilteredHotspots) {
        // copyOf forces the lazy Collections2 view at once, so isLiked is asked for each hotspot
        // during this call and not later.
        return ImmutableList.copyOf(Collections2.filter(unfilteredHotspots, new Predicate<Hotspot>() {
            @Override
            public boolean apply(Hotspot input) {
                return mLikesManager.isLiked(input);
            }
        }));
    }
}
