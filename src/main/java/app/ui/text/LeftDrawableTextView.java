/*
 * Draws the left compound drawable and the text as one horizontally centered group, with the
 * drawable vertically centered and the text baseline centered in the content height. The
 * getCompoundPaddingLeft override supplies the drawable width plus gap that both the centering and
 * the text offset use.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 图像在左边，文本居中的TextView
 */
public class LeftDrawableTextView extends DrawableTextView {
    public LeftDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDrawableTextView(Context context) {
        super(context);
    }

    @Override
    public void layoutContent(Canvas canvas, float textWidth, int viewWidth, int viewHeight) {
        Drawable leftDrawable = getCompoundDrawableAt(0);
        if (leftDrawable != null) {
            // Example: content width 200, drawable 24 with gap 8 (compound padding 32) and text
            // 100 gives (200-32-100)/2 = 34, plus the left padding.
            textX = (int) ((viewWidth
                    - getCompoundPaddingLeft() - textWidth) / 2) + getPaddingLeft();

            textY = (viewHeight - leftDrawable.getIntrinsicHeight()) / 2 + getPaddingTop();
            leftDrawable.setBounds(textX, textY, textX + leftDrawable.getIntrinsicWidth(),
                    textY + leftDrawable.getIntrinsicHeight());
            leftDrawable.draw(canvas);

            // The text starts after the drawable and its gap.
            textX = textX + getCompoundPaddingLeft();


        } else {
            textX = (int) (getPaddingLeft() + (viewWidth - textWidth) / 2);
        }


        //文本垂直居中
        textY = (int) ((viewHeight -
                getPaint().descent() - getPaint().ascent()) / 2);
    }

    @Override
    public int getCompoundPaddingLeft() {
        // Returns only the drawable width plus the gap, or 0 with no drawable, without the view's
        // left padding.
        Drawable drawable = getCompoundDrawableAt(0);
        return drawable != null
                ? drawable.getIntrinsicWidth() + getCompoundDrawablePadding()
                : 0;
    }

}
