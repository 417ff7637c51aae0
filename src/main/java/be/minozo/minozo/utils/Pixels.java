package be.minozo.minozo.utils;

import android.content.res.Resources;

public class Pixels {
    /**
     * Converts dp to pixels with the screen's density.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
