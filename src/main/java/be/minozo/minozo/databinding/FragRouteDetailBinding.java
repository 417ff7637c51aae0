/*
 * Gives typed access to the map, title, distance, description and hotspot container of the
 * frag_route_detail layout. It looks each view up once and uses the same dirty-flag pattern as the
 * hotspot detail binding, but keeps the root ScrollView private.
 */
package be.minozo.minozo.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import be.minozo.minozo.R;

import com.mapbox.mapboxsdk.maps.MapView;

public class FragRouteDetailBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The five ids take slots 1 to 5; slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mapContainer, 1);
        sViewsWithIds.put(R.id.tvRouteTitle, 2);
        sViewsWithIds.put(R.id.tvRouteDistance, 3);
        sViewsWithIds.put(R.id.tvRouteDescription, 4);
        sViewsWithIds.put(R.id.hotspotContainer, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    public final LinearLayout hotspotContainer;
    public final MapView mapContainer;
    private final ScrollView mboundView0;
    public final TextView tvRouteDescription;
    public final TextView tvRouteDistance;
    public final TextView tvRouteTitle;

    public FragRouteDetailBinding(View root) {
        super(null, root, 0);
        // Six slots in all: the root plus the five mapped ids.
        final Object[] bindings = mapBindings(null, root, 6, sIncludes, sViewsWithIds);
        this.hotspotContainer = (LinearLayout) bindings[5];
        this.mapContainer = (MapView) bindings[1];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the layout tag that bind checked before calling this constructor.
        this.mboundView0.setTag(null);
        this.tvRouteDescription = (TextView) bindings[4];
        this.tvRouteDistance = (TextView) bindings[3];
        this.tvRouteTitle = (TextView) bindings[2];
        setRootTag(root);
        // Sets the single dirty bit and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags, including the initial -1, mean a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private void log(String s, long f) {
        Log.d("BINDER", s + ":" + Long.toHexString(f));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock; nothing else is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragRouteDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil, attaching the view to root only when asked.
        return (FragRouteDetailBinding) DataBindingUtil.inflate(inflater, R.layout.frag_route_detail, root, attachToRoot);
    }
    public static FragRouteDetailBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and checks the tag through bind.
        return bind(inflater.inflate(R.layout.frag_route_detail, null, false));
    }
    public static FragRouteDetailBinding bind(View view) {
        // Throws unless the view carries the tag of this layout's root.
        if (!"layout/frag_route_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragRouteDetailBinding(view);
    }
}
