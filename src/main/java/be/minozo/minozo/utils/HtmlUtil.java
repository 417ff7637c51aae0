/*
 * Turns HTML text into a styled CharSequence, rendering each <ul> block with the app's bullet list
 * helper and everything else with Html.fromHtml. improveHtml walks from one <ul> to its </ul>,
 * converting the text before it, passing the block to extractBulletItems, then appending any text
 * after the last list.
 */
package be.minozo.minozo.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HtmlUtil {
    /**
     * Improves html so we can use our own bullet style.
     */
    public static CharSequence improveHtml(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Starts at the text length so the loop guard passes on entry; inside the loop it becomes
        // the index of the current </ul>.
        int indexOfEndUl = text.length();
        int idx = 0;

        if(text.indexOf("<ul>") > -1) {
            while(idx > -1 && indexOfEndUl > -1 && text.indexOf("<ul>", idx) > -1){
                Log.d("LOOP", "Outer loop " + idx + " " + indexOfEndUl);
                int idxUl = text.indexOf("<ul>", idx);
                // le beau text before
                sb.append(Html.fromHtml(text.substring(idx, idxUl)));
                // le beau text in between
                idx = idxUl;
                indexOfEndUl = text.indexOf("</ul>", idx);

                // extract the li
                List<CharSequence> lis = extractBulletItems(text.substring(idx, indexOfEndUl));
                CharSequence bulletSequence = BulletTextUtil.makeBulletList((int) Pixels.convertDpToPixel(16), lis);
                sb.append(bulletSequence);

                idx = indexOfEndUl + "</ul>".length();
            }

            // Trace: "a<ul><li>x</li><li>y</li></ul>b" appends "a", bullets x and y, then "b"
            // here, since the last </ul> ends before the text does.
            if(indexOfEndUl + "</ul>".length() < text.length()) {
                // le beau text at end
                sb.append(Html.fromHtml(text.substring(indexOfEndUl + "</ul>".length())));
            }
        } else {
            sb.append(android.text.Html.fromHtml(text));
        }

        sb.append("\n");

        return sb;
    }

    /**
     * Collects the raw text between each <li> and the following </li>, e.g. x and y above; markup
     * inside an item is not converted here.
     */
    private static List<CharSequence> extractBulletItems(String text) {
        int idx = 0;
        int indexOfEndLi = 0;

        List<CharSequence> result = new ArrayList<>();

        int liTagLength = "<li>".length();
        while(idx > -1 && indexOfEndLi > -1 && text.indexOf("<li>", indexOfEndLi) > -1) {
            Log.d("LOOP", "Inner loop " + idx + " " + indexOfEndLi);
            idx = text.indexOf("<li>", idx);
            indexOfEndLi = text.indexOf("</li>", idx);
            result.add(text.substring(idx + liTagLength, indexOfEndLi));
            idx++;
        }

        return result;
    }


}
