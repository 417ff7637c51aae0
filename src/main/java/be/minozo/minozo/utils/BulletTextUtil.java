package be.minozo.minozo.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;

import java.util.List;

public class BulletTextUtil {
    /**
     * One line per item, the last one too, each with a bullet and the given leading margin in pixels.
     */
    public static CharSequence makeBulletList(int leadingMargin, List<CharSequence> lines) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (CharSequence item : lines) {
            SpannableString line = new SpannableString(item + "\n");
            line.setSpan(new BulletSpan(leadingMargin), 0, line.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(line);
        }
        return sb;
    }
}
