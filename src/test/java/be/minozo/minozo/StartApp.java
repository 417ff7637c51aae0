/*
 * Renders the first screen without a device: it starts the API server, builds MainActivity through
 * its lifecycle and waits. It then measures and lays out the window's decor view at the display's
 * pixel size before reading or drawing it. The texts are printed by a depth-first walk of the view
 * tree, and the same tree is drawn into a bitmap saved as PNG.
 */
package be.minozo.minozo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.minozo.minozo.activities.MainActivity;
import be.minozo.minozo.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the launcher activity on a fresh install with the stand-in web API,
 * prints the texts that the first screen shows and writes a picture of it to target/start-screen.png.
 * Not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so the API can be reached from the first lifecycle
        // calls.
        ApiServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestBase.idle(2000);
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // w360dp-h640dp at xhdpi, which is density 2, gives 720 by 1280 pixels. These exact sizes
        // drive the measure specs, the layout and the bitmap alike.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        System.out.println("== " + activity.getTitle() + " ==");
        printTexts(decor);
        // ARGB_8888 keeps the alpha channel; PNG is lossless, so the quality value 100 passed
        // below has no effect.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view hidden by itself or by a parent, or with no part on screen, is skipped together
        // with all its children, so only what the picture can show is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts print nothing; children are visited in child order, so the output follows
        // the tree depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
