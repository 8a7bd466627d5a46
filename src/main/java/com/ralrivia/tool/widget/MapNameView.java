/*
 * Text view that paints a filled strip behind its text. onLayout sets the strip's top and bottom
 * from the font metrics, and draw sets its width to the measured text before drawing the strip and
 * then the text.
 */
package com.ralrivia.tool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import core.app.base.utils.ScreenUtil;

public class MapNameView extends TextView {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int padding;
    public RectF textBounds = new RectF();

    public MapNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF09FEFF);
        padding = ScreenUtil.dpToPx(3);
    }

    @Override
    public void draw(Canvas canvas) {
        // The width is measured again on every draw, so the strip follows text changes; left stays
        // 0, the view's left edge.
        textBounds.right = getPaint().measureText(getText().toString());
        canvas.drawRect(textBounds, paint);
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Top is the text height minus padding and bottom the full height, so the strip is padding
        // pixels tall; e.g. ascent -30, descent 8 and padding 9 give 29 to 38.
        textBounds.top = -getPaint().ascent() + getPaint().descent() - padding;
        textBounds.bottom = -getPaint().ascent() + getPaint().descent();
    }
}
