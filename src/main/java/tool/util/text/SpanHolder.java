package tool.util.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Puts a {@link LabelDrawable} into a text.
 */
public class SpanHolder extends ImageSpan {

    public SpanHolder(LabelDrawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /**
     * Appends one placeholder character carrying the label; exclusive keeps text typed next to it
     * out of the span.
     */
    public static void append(SpannableStringBuilder builder, SpanHolder span, boolean exclusive) {
        int start = builder.length();
        builder.append(" ");
        builder.setSpan(span, start, builder.length(),
                exclusive ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
