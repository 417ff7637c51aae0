/*
 * A FrameLayout that can be created from code or inflated from XML, with or without a default
 * style; every constructor ends by calling the same init method.
 */
package be.minozo.minozo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyLikesSortHeader extends FrameLayout {
    public MyLikesSortHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyLikesSortHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyLikesSortHeader(Context context) {
        super(context);
        init();
    }

    private void init() {

    }
}
