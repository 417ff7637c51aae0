/*
 * Shows a two-button sort header that keeps the current sort mode, restyles both buttons to show
 * it, and reports each change to one optional listener. The name button toggles between ascending
 * and descending name order, while the distance button always selects ascending distance. Each
 * click first sends an analytics event, then updates the mode, then calls updateUI and finally
 * notifies the listener, so the buttons already show the new mode when the listener runs.
 */
package be.minozo.minozo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.phillipcalvin.iconbutton.IconButton;

public class HotspotSortWidget extends FrameLayout {

    private IconButton mSortNameButton;
    private IconButton mSortDistanceButton;

    /**
     * Never null after init; starts as NAME_ASCENDING and is changed only by the two button
     * handlers.
     */
    private SortMode mSortMode;

    /**
     * Only one listener is held; setting another replaces it.
     */
    private OnSortModeChangedListener mListener;

    /* === enums === */

    public enum SortMode {
        NAME_ASCENDING, NAME_DESCENDING, DISTANCE_ASCENDING
    }

    /* === listeners === */

    public interface OnSortModeChangedListener {
        void onSortModeChanged(SortMode mode);
    }

    /* === life cycle === */

    public HotspotSortWidget(Context context) {
        super(context);
        init();
    }

    public HotspotSortWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotspotSortWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /* === init === */

    private void init() {
        // Set before updateUI runs at the end of init, because switching on a null enum throws a
        // NullPointerException.
        mSortMode = SortMode.NAME_ASCENDING;

        // The inflated layout must contain IconButtons with ids btnSortName and btnSortDistance,
        // or the casts and listener setup below fail.
        View view = View.inflate(getContext(), R.layout.header_my_likes, null);

        mSortNameButton = (IconButton) view.findViewById(R.id.btnSortName);
        mSortNameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker tracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder().setCategory("button").setAction("touch").setLabel("Sort by Name").build());

                // Any mode other than NAME_ASCENDING leads to NAME_ASCENDING: from
                // DISTANCE_ASCENDING one tap gives ascending names, a second tap descending, a
                // third ascending again.
                if (mSortMode == SortMode.NAME_ASCENDING) {
                    mSortMode = SortMode.NAME_DESCENDING;
                } else {
                    mSortMode = SortMode.NAME_ASCENDING;
                }
                updateUI();
                notifyOnSortModeChanged();
            }
        });

        mSortDistanceButton = (IconButton) view.findViewById(R.id.btnSortDistance);
        mSortDistanceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker tracker = ((MinozoApplication) getContext().getApplicationContext()).getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder().setCategory("button").setAction("touch").setLabel("Sort by Distance").build());

                // Set unconditionally, so tapping distance while it is already selected still
                // notifies the listener with the same mode.
                mSortMode = SortMode.DISTANCE_ASCENDING;
                updateUI();
                notifyOnSortModeChanged();
            }
        });

        addView(view);

        updateUI();
    }

    private void updateUI() {
        // The selected button gets the dark background, white text and a coloured icon, the other
        // the plain background, light grey text and a grey icon; the name icon also shows the
        // direction for the two name modes.
        switch (mSortMode) {
            case NAME_ASCENDING:
                mSortNameButton.setBackgroundResource(R.drawable.bm_dark_button_background);
                mSortNameButton.setTextColor(getContext().getResources().getColor(R.color.white));
                mSortNameButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_name_asc, 0, 0, 0);

                mSortDistanceButton.setBackgroundResource(R.drawable.bm_button_background);
                mSortDistanceButton.setTextColor(getContext().getResources().getColor(R.color.lightgray));
                mSortDistanceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_distance_gray, 0, 0, 0);
                break;
            case NAME_DESCENDING:
                mSortNameButton.setBackgroundResource(R.drawable.bm_dark_button_background);
                mSortNameButton.setTextColor(getContext().getResources().getColor(R.color.white));
                mSortNameButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_name_desc, 0, 0, 0);

                mSortDistanceButton.setBackgroundResource(R.drawable.bm_button_background);
                mSortDistanceButton.setTextColor(getContext().getResources().getColor(R.color.lightgray));
                mSortDistanceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_distance_gray, 0, 0, 0);
                break;
            case DISTANCE_ASCENDING:
                mSortNameButton.setBackgroundResource(R.drawable.bm_button_background);
                mSortNameButton.setTextColor(getContext().getResources().getColor(R.color.lightgray));
                mSortNameButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_name_asc_gray, 0, 0, 0);

                mSortDistanceButton.setBackgroundResource(R.drawable.bm_dark_button_background);
                mSortDistanceButton.setTextColor(getContext().getResources().getColor(R.color.white));
                mSortDistanceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_ic_distance, 0, 0, 0);
                break;
        }
    }

    /* === getters and setters === */

    public void setOnSortModeChangedListener(OnSortModeChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Public, so callers can push the current mode to a listener after registering it, since init
     * runs before any listener exists and so reports nothing.
     */
    public void notifyOnSortModeChanged() {
        if (this.mListener != null) {
            this.mListener.onSortModeChanged(mSortMode);
        }
    }

}
