/*
 * Shows an error message with a try-again button, both set in a light font, and forwards button
 * presses to one optional listener that the owner registers. Each constructor runs init, which
 * inflates the layout and wires the button once.
 */
package be.minozo.minozo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import be.minozo.minozo.R;
import be.minozo.minozo.utils.Fonts;

public class ErrorWidget extends FrameLayout {

    /**
     * Read at click time, so it can be set or replaced after inflation; while it is null, retry
     * presses are ignored.
     */
    private OnRetryButtonClickedListener mOnRetryButtonClickedListener;

    /* === life cycle === */

    public ErrorWidget(Context context) {
        super(context);
        init();
    }

    public ErrorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /* === init === */

    private void init() {
        // Inflated without a parent and then added, so the child takes FrameLayout's default
        // layout params (match parent both ways) rather than any root params from the XML.
        View view = View.inflate(getContext(), R.layout.widget_error, null);

        TextView tvError = (TextView) view.findViewById(R.id.tvError);
        tvError.setTypeface(Fonts.MontserratLight(getContext()));

        Button butTryAgain = (Button) view.findViewById(R.id.butTryAgain);
        butTryAgain.setTypeface(Fonts.MontserratLight(getContext()));
        butTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryButtonClickedListener != null) {
                    mOnRetryButtonClickedListener.onRetryButtonClicked();
                }
            }
        });

        addView(view);
    }

    /* === getters and setters === */

    public void setOnRetryButtonClickedListener(OnRetryButtonClickedListener listener) {
        this.mOnRetryButtonClickedListener = listener;
    }

    /* === interfaces / listeners === */

    public interface OnRetryButtonClickedListener {
        void onRetryButtonClicked();
    }

}
