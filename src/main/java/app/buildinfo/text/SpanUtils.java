package app.buildinfo.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanUtils {

    /**
     * Applies span to [start, end). An empty range is allowed, so callers may pass start == end.
     */
    public static void setSpan(SpannableStringBuilder builder, Object span, int start, int end) {
        builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
