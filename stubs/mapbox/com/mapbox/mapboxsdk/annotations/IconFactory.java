// Stand-in for the Mapbox Android SDK's IconFactory: makes marker icons from drawables.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class IconFactory {

    private static final IconFactory sInstance = new IconFactory();

    /**
     * Context ignored here; Mapbox's factory reads the screen density from it.
     */
    public static IconFactory getInstance(Context context) {
        return sInstance;
    }

    public Icon fromDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return new Icon(bitmap);
    }
}
