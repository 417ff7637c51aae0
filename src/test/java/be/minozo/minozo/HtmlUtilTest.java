/*
 * Feeds small HTML snippets to HtmlUtil.improveHtml and checks both the resulting text and the
 * bullet spans laid over it.
 */
package be.minozo.minozo;

import android.text.Spanned;
import android.text.style.BulletSpan;

import be.minozo.minozo.utils.HtmlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Content with zero, one and two bullet lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlUtilTest {

    /**
     * Counts every BulletSpan over the whole text; the cast means improveHtml must return a
     * Spanned.
     */
    private static int bullets(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), BulletSpan.class).length;
    }

    @Test
    public void plainHtmlIsConverted() {
        CharSequence text = HtmlUtil.improveHtml("<p>Hello <b>you</b></p>");
        assertEquals("Hello you", text.toString().trim());
        assertEquals(0, bullets(text));
    }

    @Test
    public void oneListBecomesBulletLines() {
        CharSequence text = HtmlUtil.improveHtml("a<ul><li>x</li><li>y</li></ul>b");
        // Each item gets its own line, the text after the list starts a new line, and a newline
        // ends the text.
        assertEquals("ax\ny\nb\n", text.toString());
        assertEquals(2, bullets(text));
        // Index 5 is the "b" after the list (a=0, x=1, newline=2, y=3, newline=4), which must
        // carry no bullet.
        assertEquals(0, ((Spanned) text).getSpans(5, 6, BulletSpan.class).length);
    }

    @Test
    public void twoListsShowEachItemOnceWithTheTextAround() {
        CharSequence text = HtmlUtil.improveHtml("a<ul><li>x</li></ul>b<ul><li>y</li></ul>c");
        // With two lists, x and y each appear once and the text between and after them is kept.
        assertEquals("ax\nby\nc\n", text.toString());
        assertEquals(2, bullets(text));
    }
}
