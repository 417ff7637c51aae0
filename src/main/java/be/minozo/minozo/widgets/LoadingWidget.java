/*
 * Animates a loading indicator by scaling it in and out and by filling it with an oval whose
 * colour slides through a repeating cycle of category colours. setVisibility drives the state:
 * VISIBLE starts both animators once, guarded by a running flag, and any other value ends them.
 * The colour animator repeats a zero-to-one fraction, and each time that fraction falls back it
 * advances to the next colour pair before interpolating in HSV.
 */
package be.minozo.minozo.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import be.minozo.minozo.R;
import be.minozo.minozo.utils.Fonts;

/**
 * Loading indicator that pulses and cycles colours. Animation is started only through
 * setVisibility, and stopped through it or when the widget leaves its window.
 */
public class LoadingWidget extends FrameLayout {

    private ImageView mIndicator;
    private AnimatorSet mSet;
    private ValueAnimator mColorAnimation;

    /**
     * Stops a second VISIBLE call from starting extra animators while the current ones run.
     */
    private boolean animationRunning = false;

    private int colorPairIdx = 0;

    /**
     * Field initialisers run after the superclass constructor and before init, so getResources is
     * available here. Each pair ends on the colour the next begins with, and the last wraps to the
     * first, so the colour flows on without jumps between cycles.
     */
    private int[][] colorPairs = {
            {
                    getResources().getColor(R.color.cat_fashion),
                    getResources().getColor(R.color.cat_coffee)
            }, {
            getResources().getColor(R.color.cat_coffee),
            getResources().getColor(R.color.cat_drinks)
    }, {
            getResources().getColor(R.color.cat_drinks),
            getResources().getColor(R.color.cat_food)
    }, {
            getResources().getColor(R.color.cat_food),
            getResources().getColor(R.color.cat_deco)
    }, {
            getResources().getColor(R.color.cat_deco),
            getResources().getColor(R.color.cat_fashion)
    }};

    /* === life cycle === */

    public LoadingWidget(Context context) {
        super(context);
        init();
    }

    public LoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /* === init === */

    private void init() {
        View view = View.inflate(getContext(), R.layout.widget_loading, null);

        TextView tvLoading = (TextView) view.findViewById(R.id.tvLoading);
        tvLoading.setTypeface(Fonts.MontserratLight(getContext()));

        mIndicator = (ImageView) view.findViewById(R.id.ivLoadingIndicator);

        addView(view);
    }

    /* === loading animation === */

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startAnimating();
        } else {
            stopAnimating();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimating();
    }

    private void startAnimating() {
        if (!animationRunning) {

            animationRunning = true;

            startPulseAnimation();
            startColorAnimation();
        }
    }

    private void startPulseAnimation() {
        // Scales from 1.0 to 1.25 over 700 ms and back, so one full pulse lasts 1400 ms; the
        // Animation repeat constants share their values with ValueAnimator's.
        ObjectAnimator scalex = ObjectAnimator.ofFloat(mIndicator, "scaleX", 1.0f, 1.25f);
        scalex.setDuration(700);
        scalex.setRepeatCount(Animation.INFINITE);
        scalex.setRepeatMode(Animation.REVERSE);

        ObjectAnimator scaley = ObjectAnimator.ofFloat(mIndicator, "scaleY", 1.0f, 1.25f);
        scaley.setDuration(700);
        scaley.setRepeatMode(Animation.REVERSE);
        scaley.setRepeatCount(Animation.INFINITE);

        mSet = new AnimatorSet();
        mSet.setTarget(mIndicator);
        mSet.playTogether(scalex, scaley);
        mSet.start();
    }

    private void startColorAnimation() {
        // Clears the indicator so nothing shows until the first update sets an oval.
        mIndicator.setImageDrawable(null);

        mColorAnimation =
                ValueAnimator.ofFloat(0, 1);

        mColorAnimation.setDuration(2000);
        mColorAnimation.setRepeatMode(Animation.RESTART);
        mColorAnimation.setRepeatCount(Animation.INFINITE);

        final float[] from = new float[3];
        final float[] to = new float[3];
        final float[] hsv = new float[3];

        // Starts at 1.0 so the first update, whose fraction is below it, loads a colour pair
        // before from and to are read; the one-element array lets the listener change it.
        final float[] lastFraction = {1.0f};

        mColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                updateAnimationFraction(animation, lastFraction, from, to);

                // Each HSV channel is interpolated linearly, so hue moves straight between the two
                // values rather than the shorter way round; at fraction 0.5 with hues 40 and 200
                // it is 120.
                hsv[0] = from[0] + (to[0] - from[0]) * animation.getAnimatedFraction();
                hsv[1] = from[1] + (to[1] - from[1]) * animation.getAnimatedFraction();
                hsv[2] = from[2] + (to[2] - from[2]) * animation.getAnimatedFraction();

                int color = Color.HSVToColor(hsv);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                drawable.setShape(GradientDrawable.OVAL);

                mIndicator.setImageDrawable(drawable);
            }

        });

        mColorAnimation.start();
    }

    private void updateAnimationFraction(ValueAnimator animation, float[] lastFraction, float[] from, float[] to) {

        // A fraction lower than the last one means the animation restarted. With five pairs, index
        // 4 resets to 0 and any lower index moves up by one, so the very first update moves 0 to 1
        // and the first cycle uses pair 1.
        if (animation.getAnimatedFraction() < lastFraction[0]) {

            if (colorPairIdx >= colorPairs.length - 1) {
                colorPairIdx = 0;
            } else {
                colorPairIdx++;
            }

            int[] colorPair = colorPairs[colorPairIdx];
            Color.colorToHSV(colorPair[0], from);
            Color.colorToHSV(colorPair[1], to);
        }

        lastFraction[0] = animation.getAnimatedFraction();
    }

    private void stopAnimating() {
        animationRunning = false;

        // Null checks cover a stop before any start, such as a non-visible setVisibility call or
        // detaching before the widget was ever shown.
        if (mSet != null) {
            mSet.end();
        }

        if (mColorAnimation != null) {
            mColorAnimation.end();
        }
    }

}
