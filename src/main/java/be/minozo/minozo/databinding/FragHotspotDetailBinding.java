/*
 * Gives typed access to the views of the frag_hotspot_detail layout, looking each one up once when
 * the binding is created. A static table maps view ids to slots in an array that mapBindings
 * fills, and the constructor casts each slot into a public field. The layout binds no variables or
 * observable fields, so the dirty-flag methods only track whether a rebind is pending. Instances
 * come from the static inflate methods, or from bind on a view that is already inflated.
 */
package be.minozo.minozo.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import be.minozo.minozo.R;
import be.minozo.minozo.widgets.ErrorWidget;
import be.minozo.minozo.widgets.LoadingWidget;
import be.minozo.minozo.widgets.ViewPagerIndicator;

import com.mapbox.mapboxsdk.maps.MapView;
import com.phillipcalvin.iconbutton.IconButton;

public class FragHotspotDetailBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * use slots 1 to 35.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_viewpager, 1);
        sViewsWithIds.put(R.id.viewpagerindicator, 2);
        sViewsWithIds.put(R.id.fabLike, 3);
        sViewsWithIds.put(R.id.loadingWidget, 4);
        sViewsWithIds.put(R.id.errorWidget, 5);
        sViewsWithIds.put(R.id.tvHotspotTitle, 6);
        sViewsWithIds.put(R.id.tvFreeWifi, 7);
        sViewsWithIds.put(R.id.ivHotspotCategoryColor, 8);
        sViewsWithIds.put(R.id.tvHotspotCategory, 9);
        sViewsWithIds.put(R.id.tvHotspotIntro, 10);
        sViewsWithIds.put(R.id.tvHotspotDescription, 11);
        sViewsWithIds.put(R.id.related_articles_container, 12);
        sViewsWithIds.put(R.id.tvRelatedArticlesTitle, 13);
        sViewsWithIds.put(R.id.commentsViewPager, 14);
        sViewsWithIds.put(R.id.details_container, 15);
        sViewsWithIds.put(R.id.mapContainer, 16);
        sViewsWithIds.put(R.id.info_container, 17);
        sViewsWithIds.put(R.id.ivAddress, 18);
        sViewsWithIds.put(R.id.tvAddressTitle, 19);
        sViewsWithIds.put(R.id.tvAddress, 20);
        sViewsWithIds.put(R.id.ivPhone, 21);
        sViewsWithIds.put(R.id.tvPhoneTitle, 22);
        sViewsWithIds.put(R.id.tvPhone, 23);
        sViewsWithIds.put(R.id.ivOpeningHours, 24);
        sViewsWithIds.put(R.id.tvOpeningHoursTitle, 25);
        sViewsWithIds.put(R.id.layout_opening_hours, 26);
        sViewsWithIds.put(R.id.ivEmail, 27);
        sViewsWithIds.put(R.id.tvEmailTitle, 28);
        sViewsWithIds.put(R.id.tvEmail, 29);
        sViewsWithIds.put(R.id.ivLinks, 30);
        sViewsWithIds.put(R.id.tvLinksTitle, 31);
        sViewsWithIds.put(R.id.tvLink1, 32);
        sViewsWithIds.put(R.id.tvLink2, 33);
        sViewsWithIds.put(R.id.tvLink3, 34);
        sViewsWithIds.put(R.id.btnShare, 35);
    }
    /**
     * Starts with every bit set, so a new binding counts as having pending work until
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    public final IconButton btnShare;
    public final ViewPager commentsViewPager;
    public final RelativeLayout detailsContainer;
    public final ErrorWidget errorWidget;
    public final FloatingActionButton fabLike;
    public final ViewPager imgViewpager;
    public final LinearLayout infoContainer;
    public final ImageView ivAddress;
    public final ImageView ivEmail;
    public final ImageView ivHotspotCategoryColor;
    public final ImageView ivLinks;
    public final ImageView ivOpeningHours;
    public final ImageView ivPhone;
    public final LinearLayout layoutOpeningHours;
    public final LoadingWidget loadingWidget;
    public final MapView mapContainer;
    public final LinearLayout relatedArticlesContainer;
    public final ScrollView scrollView;
    public final TextView tvAddress;
    public final TextView tvAddressTitle;
    public final TextView tvEmail;
    public final TextView tvEmailTitle;
    public final TextView tvFreeWifi;
    public final TextView tvHotspotCategory;
    public final TextView tvHotspotDescription;
    public final TextView tvHotspotIntro;
    public final TextView tvHotspotTitle;
    public final TextView tvLink1;
    public final TextView tvLink2;
    public final TextView tvLink3;
    public final TextView tvLinksTitle;
    public final TextView tvOpeningHoursTitle;
    public final TextView tvPhone;
    public final TextView tvPhoneTitle;
    public final TextView tvRelatedArticlesTitle;
    public final ViewPagerIndicator viewpagerindicator;

    public FragHotspotDetailBinding(View root) {
        super(null, root, 0);
        // The array has 36 slots: the root at index 0 plus one for each id in the table, 1 through
        // 35. Each cast below must match the view type in the layout, or a ClassCastException is
        // thrown here.
        final Object[] bindings = mapBindings(null, root, 36, sIncludes, sViewsWithIds);
        this.btnShare = (IconButton) bindings[35];
        this.commentsViewPager = (ViewPager) bindings[14];
        this.detailsContainer = (RelativeLayout) bindings[15];
        this.errorWidget = (ErrorWidget) bindings[5];
        this.fabLike = (FloatingActionButton) bindings[3];
        this.imgViewpager = (ViewPager) bindings[1];
        this.infoContainer = (LinearLayout) bindings[17];
        this.ivAddress = (ImageView) bindings[18];
        this.ivEmail = (ImageView) bindings[27];
        this.ivHotspotCategoryColor = (ImageView) bindings[8];
        this.ivLinks = (ImageView) bindings[30];
        this.ivOpeningHours = (ImageView) bindings[24];
        this.ivPhone = (ImageView) bindings[21];
        this.layoutOpeningHours = (LinearLayout) bindings[26];
        this.loadingWidget = (LoadingWidget) bindings[4];
        this.mapContainer = (MapView) bindings[16];
        this.relatedArticlesContainer = (LinearLayout) bindings[12];
        // The root itself is the ScrollView in slot 0.
        this.scrollView = (ScrollView) bindings[0];
        // Clears the layout's tag from the root after mapping; bind checks that tag, so it must be
        // read before this constructor runs.
        this.scrollView.setTag(null);
        this.tvAddress = (TextView) bindings[20];
        this.tvAddressTitle = (TextView) bindings[19];
        this.tvEmail = (TextView) bindings[29];
        this.tvEmailTitle = (TextView) bindings[28];
        this.tvFreeWifi = (TextView) bindings[7];
        this.tvHotspotCategory = (TextView) bindings[9];
        this.tvHotspotDescription = (TextView) bindings[11];
        this.tvHotspotIntro = (TextView) bindings[10];
        this.tvHotspotTitle = (TextView) bindings[6];
        this.tvLink1 = (TextView) bindings[32];
        this.tvLink2 = (TextView) bindings[33];
        this.tvLink3 = (TextView) bindings[34];
        this.tvLinksTitle = (TextView) bindings[31];
        this.tvOpeningHoursTitle = (TextView) bindings[25];
        this.tvPhone = (TextView) bindings[23];
        this.tvPhoneTitle = (TextView) bindings[22];
        this.tvRelatedArticlesTitle = (TextView) bindings[13];
        this.viewpagerindicator = (ViewPagerIndicator) bindings[2];
        // Hands the root to the base class so the binding can be found from that view later.
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind right away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read-and-clear in executeBindings.
        synchronized(this) {
                // A single bit stands for the whole layout, since there are no variable bits to
                // set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a debug line with the flags in hex; for example, log("flags", 1) prints "flags:1".
     */
    private void log(String s, long f) {
        Log.d("BINDER", s + ":" + Long.toHexString(f));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id, since the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so hasPendingBindings reports false
            // afterwards; there are no expressions to evaluate with them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragHotspotDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil, which attaches the view to root only when attachToRoot
        // is true.
        return (FragHotspotDetailBinding) DataBindingUtil.inflate(inflater, R.layout.frag_hotspot_detail, root, attachToRoot);
    }
    public static FragHotspotDetailBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and goes through bind, which checks the root's tag.
        return bind(inflater.inflate(R.layout.frag_hotspot_detail, null, false));
    }
    public static FragHotspotDetailBinding bind(View view) {
        // The view must be the root of this exact layout, identified by its tag; any other view,
        // or one whose tag has already been cleared, is rejected.
        if (!"layout/frag_hotspot_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragHotspotDetailBinding(view);
    }
}
