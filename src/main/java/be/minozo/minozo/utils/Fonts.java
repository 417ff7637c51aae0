/*
 * Loads the app's Montserrat and Droid Serif typefaces from asset files on demand and keeps each
 * one in a static field, so every later call returns the same Typeface without reading the asset
 * again. Each getter follows the same pattern: check its field, create from assets only when it is
 * null, then return it.
 */
package be.minozo.minozo.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
    /**
     * Each field stays null until its getter first runs and then lives for the whole process.
     */
    private static Typeface montserratBlack;
    private static Typeface montserratBold;
    private static Typeface montserratExtraBold;
    private static Typeface montserratLight;
    private static Typeface montserratRegular;
    private static Typeface montserratSemiBold;
    private static Typeface montserratUltraLight;

    public static final Typeface MontserratBlack(Context ctx) {
        if (montserratBlack == null) {
            // The application context's assets are used, so the cached Typeface is not tied to the
            // Activity or View context passed in.
            montserratBlack = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"Montserrat-Black.otf");
        }
        return montserratBlack;
    }

    public static final Typeface MontserratBold(Context ctx) {
        if (montserratBold == null) {
            montserratBold = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"Montserrat-Bold.otf");
        }
        return montserratBold;
    }

    public static final Typeface MontserratExtraBold(Context ctx) {
        if (montserratExtraBold == null) {
            montserratExtraBold = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"Montserrat-ExtraBold.otf");
        }
        return montserratExtraBold;
    }

    public static final Typeface MontserratLight(Context ctx) {
        if (montserratLight == null) {
            montserratLight = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"Montserrat-Light.otf");
        }
        return montserratLight;
    }

    public static final Typeface MontserratRegular(Context ctx) {
        if (montserratRegular == null) {
            montserratRegular = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"Montserrat-Regular.otf");
        }
        return montserratRegular;
    }

    public static final Typeface MontserratSemiBold(Context ctx) {
        if (montserratSemiBold == null) {
            montserratSemiBold = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"Montserrat-SemiBold.otf");
        }
        return montserratSemiBold;
    }

    public static final Typeface MontserratUltraLight(Context ctx) {
        if (montserratUltraLight == null) {
            // Asset names must match files in the assets folder exactly, including case.
            montserratUltraLight = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"Montserrat-UltraLight.otf");
        }
        return montserratUltraLight;
    }

    /**
     * Droid Serif faces follow the same lazy, static pattern, each with its own field declared
     * just above its getter.
     */
    private static Typeface droidSerifRegular;

    public static final Typeface DroidSerifRegular(Context ctx) {
        if (droidSerifRegular == null) {
            // Droid Serif assets are .ttf files, while the Montserrat ones are .otf.
            droidSerifRegular = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"DroidSerif.ttf");
        }
        return droidSerifRegular;
    }

    private static Typeface droidSerifBold;
    public static final Typeface DroidSerifBold(Context ctx) {
        if (droidSerifBold == null) {
            droidSerifBold = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"DroidSerif-Bold.ttf");
        }
        return droidSerifBold;
    }

    private static Typeface droidSerifBoldItalic;
    public static final Typeface DroidSerifBoldItalic(Context ctx) {
        if (droidSerifBoldItalic == null) {
            droidSerifBoldItalic = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"DroidSerif-BoldItalic.ttf");
        }
        return droidSerifBoldItalic;
    }

    private static Typeface droidSerifItalic;
    /**
     * As with every getter here, the first call with any Context fixes the instance that all later
     * callers share.
     */
    public static final Typeface DroidSerifItalic(Context ctx) {
        if (droidSerifItalic == null) {
            droidSerifItalic = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(),"DroidSerif-Italic.ttf");
        }
        return droidSerifItalic;
    }
}
