/*
 * Appends a transparent gap, given in dp, to a spannable text by covering one space with an image
 * span of an invisible drawable.
 */
package tool.util.text;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import core.app.base.utils.ScreenUtil;

public class SpanUtil {

    /**
     * Appends an empty gap of the given width in dp.
     */
    public static void addSpacing(SpannableStringBuilder builder, float dp) {
        ColorDrawable gap = new ColorDrawable(Color.TRANSPARENT);
        gap.setBounds(0, 0, ScreenUtil.dpToPx(dp), 1);
        int start = builder.length();
        builder.append(" ");
        // Exclusive, so text appended after the gap is not covered by the span.
        builder.setSpan(new ImageSpan(gap), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
