/*
 * Draws one dot per page of its pager, with the selected page's dot white and the others grey. It
 * redraws whenever the pager reports that a page was selected.
 */
package be.minozo.minozo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import be.minozo.minozo.utils.Pixels;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled.
 */
public class ViewPagerIndicator extends View {

    private ViewPager mViewPager;
    private int mPosition;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateUI(position);
            }
        });
    }

    public void updateUI(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager that has an adapter is attached.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float radius = Pixels.convertDpToPixel(4);
        float step = radius * 4;
        // The row of dots is centred: the radius is 4 dp and the dots are 16 dp apart. For
        // example, with 3 pages at density 2, the step is 32 px and the first dot sits 32 px left
        // of the view's middle.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mPosition ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
