/*
 * Fills one row of a hotspot list: it inflates a clickable row layout, keeps references to its
 * views, and fills them from the hotspot given to setHotspot. Both setters store their value and
 * then call updateUI, which redraws every field from the current state and does nothing while no
 * hotspot is set. Click listeners go to the inner row view rather than to this frame.
 */
package be.minozo.minozo.widgets;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import be.minozo.minozo.MinozoApplication;
import be.minozo.minozo.R;
import be.minozo.minozo.models.Category;
import be.minozo.minozo.models.Hotspot;
import be.minozo.minozo.utils.Fonts;

import com.squareup.picasso.Picasso;

public class HotspotListItem extends FrameLayout {

    private ImageView mIvThumbnail;
    private TextView mTvTitle;
    private TextView mTvCategory;
    private TextView mTvDistance;
    private ImageView ivLike;
    private ImageView ivCategory;
    private View dividerLine;

    private View mContainer;

    /**
     * Null until setHotspot; setting it back to null leaves the last shown content in place
     * because updateUI then skips all work.
     */
    private Hotspot mHotspot;

    /**
     * Applied only inside updateUI, so changing it before a hotspot is set has no visible effect
     * until setHotspot runs.
     */
    private boolean showDividerLine = true;

    /* === life cycle === */

    public HotspotListItem(Context context) {
        super(context);
        init();
    }

    public HotspotListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotspotListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /* === init === */

    private void init() {
        mContainer = View.inflate(getContext(), R.layout.widget_hotspot, null);
        mContainer.setClickable(true);

        mIvThumbnail = (ImageView) mContainer.findViewById(R.id.ivThumbnail);
        mTvTitle = (TextView) mContainer.findViewById(R.id.tvTitle);
        mTvTitle.setTypeface(Fonts.MontserratRegular(getContext()));
        mTvCategory = (TextView) mContainer.findViewById(R.id.tvCategory);
        mTvCategory.setTypeface(Fonts.MontserratLight(getContext()));
        mTvDistance = (TextView) mContainer.findViewById(R.id.tvDistance);
        mTvDistance.setTypeface(Fonts.MontserratLight(getContext()));
        ivLike = (ImageView) mContainer.findViewById(R.id.ivLike);
        ivCategory = (ImageView) mContainer.findViewById(R.id.ivCategoryColor);
        dividerLine = mContainer.findViewById(R.id.dividerLine);

        addView(mContainer);
        updateUI();
    }

    private void updateUI() {
        if (mHotspot != null) {
            mTvTitle.setText(Html.fromHtml(mHotspot.getTitle()));
            mTvCategory.setText(mHotspot.getFirstCategory());

            // A distance above zero is shown as the distance text, a dash and the city; zero or
            // less shows only the city.
            if (mHotspot.getDistance(getContext()) > 0) {
                mTvDistance.setText(mHotspot.getDistanceString(getContext()) + " - " + mHotspot.getAddress().getCity());
            } else {
                mTvDistance.setText(mHotspot.getAddress().getCity());
            }

            // Cancelling the pending Picasso load for this view stops an image requested for an
            // earlier hotspot from arriving after the row has been given a new one.
            if (TextUtils.isEmpty(mHotspot.getThumbnail())) {
                Picasso.with(getContext()).cancelRequest(mIvThumbnail);
                mIvThumbnail.setImageDrawable(null);
            } else {
                Picasso.with(getContext()).load(mHotspot.getThumbnail()).into(mIvThumbnail);
            }

            // The like badge is read from the application's likes manager only when updateUI runs,
            // that is on setHotspot or setShowDividerLine.
            if (((MinozoApplication) getContext().getApplicationContext()).getLikesManager().isLiked(mHotspot)) {
                ivLike.setVisibility(View.VISIBLE);
            } else {
                ivLike.setVisibility(View.GONE);
            }

            // The category id is lowercased before lookup; when no category matches, the icon from
            // the previous update is kept.
            Category cat = Category.forId(mHotspot.getFirstCategoryId().toLowerCase());
            if (cat != null) {
                ivCategory.setImageResource(cat.getIcon());
            }

            if (showDividerLine) {
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }
        }
    }

    /* === getters and setters === */

    public void setHotspot(Hotspot hotspot) {
        mHotspot = hotspot;
        updateUI();
    }

    public Hotspot getHotspot() {
        return mHotspot;
    }

    public void setShowDividerLine(boolean value) {
        this.showDividerLine = value;
        updateUI();
    }

    /**
     * Forwarded to the inflated container, which fills the frame and is the clickable view, so the
     * frame itself never holds the listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mContainer.setOnClickListener(l);
    }

}
