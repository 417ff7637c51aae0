/*
 * Shows a single text message in a light font inside a frame, with whatever text the layout gives
 * until setText replaces it.
 */
package be.minozo.minozo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import be.minozo.minozo.R;
import be.minozo.minozo.utils.Fonts;

public class NoResultsWidget extends FrameLayout {

    private TextView mTvNoResults;

    /* === life cycle === */

    public NoResultsWidget(Context context) {
        super(context);
        init();
    }

    public NoResultsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoResultsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /* === init === */

    private void init() {
        // Inflated without a parent and added with FrameLayout's default match-parent params.
        View view = View.inflate(getContext(), R.layout.widget_no_results, null);

        mTvNoResults = (TextView) view.findViewById(R.id.tvNoResults);
        mTvNoResults.setTypeface(Fonts.MontserratLight(getContext()));

        addView(view);
    }

    /* === getters and setters === */

    public void setText(String text) {
        // Sets the text directly on the view, so calls are valid any time after construction.
        mTvNoResults.setText(text);
    }

}
