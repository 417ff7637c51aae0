/*
 * Feeds hotspots to a list view, passing each new batch through an optional filter and then an
 * optional sorter before the list redraws. Each row is a HotspotListItem, and its clicks are
 * forwarded to the listener set with setOnItemClickListener.
 */
package be.minozo.minozo.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import be.minozo.minozo.filters.HotspotFilter;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.sorters.HotspotSorter;
import be.minozo.minozo.widgets.HotspotListItem;

import java.util.ArrayList;
import java.util.List;

public class HotspotsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Hotspot> mHotspots;
    private HotspotFilter mHotspotFilter;
    private HotspotSorter mHotspotSorter;
    private AdapterView.OnItemClickListener mItemClickListener;

    public HotspotsAdapter(Context context,
                           @Nullable HotspotFilter filter,
                           @Nullable HotspotSorter sorter) {
        mContext = context;
        mHotspots = new ArrayList<>();
        mHotspotFilter = filter;
        mHotspotSorter = sorter;
    }

    @Override
    public int getCount() {
        return mHotspots.size();
    }

    @Override
    public Hotspot getItem(int position) {
        return mHotspots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HotspotListItem item = new HotspotListItem(mContext);
        item.setHotspot(mHotspots.get(position));

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The listener receives a null parent and an id of 0, so it has to identify
                    // the row by position or by the clicked item view.
                    mItemClickListener.onItemClick(null, item, position, 0);
                }
            }
        });

        return item;
    }

    public void updateHotspots(List<Hotspot> hotspots) {
        // Starts from a private copy so the adapter never holds the caller's list; when a filter
        // is set, it replaces that copy with its own result, built from the original argument.
        mHotspots = new ArrayList<>(hotspots);

        if (mHotspotFilter != null) {
            mHotspots = mHotspotFilter.filter(hotspots);
        }

        // Sorting runs after filtering, on whatever list the previous step produced.
        if (mHotspotSorter != null) {
            mHotspots = mHotspotSorter.sort(mHotspots);
        }

        notifyDataSetChanged();
    }

    public void setHotspotSorter(HotspotSorter sorter) {
        mHotspotSorter = sorter;

        // Re-runs the pipeline on the current, already filtered list, so the filter is applied
        // again to its own output before the new sort.
        updateHotspots(mHotspots);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public List<Hotspot> getHotspots() {
        // Returns a copy, so callers can change the rows only through updateHotspots.
        return new ArrayList<>(mHotspots);
    }
}
