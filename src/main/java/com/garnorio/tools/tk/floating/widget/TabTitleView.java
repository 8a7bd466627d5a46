/*
 * A TextView that paints a filled bar behind its text before drawing the text itself. The bar is
 * as wide as the measured text and verticalPadding tall, and it ends at the bottom of the text's
 * line height as computed in onLayout.
 */
package com.garnorio.tools.tk.floating.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import core.app.base.utils.ScreenUtil;

public class TabTitleView extends TextView {

    public Paint paint;
    public RectF textBounds;
    public int verticalPadding;

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new RectF();
        paint.setColor(0xFF09FEFF);
        verticalPadding = ScreenUtil.dp2px(3.0F);
    }

    @Override
    public void draw(Canvas canvas) {
        // Width is measured again on every draw, so changing the text needs no extra bookkeeping.
        // left stays 0, so the bar starts at the canvas origin.
        textBounds.right = getPaint().measureText(getText().toString());
        canvas.drawRect(textBounds, paint);
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // ascent() is negative, so -ascent + descent is the line height. For example, ascent -30,
        // descent 8 and padding 6 give top 32 and bottom 38, a bar 6 px tall.
        textBounds.top = -getPaint().ascent() + getPaint().descent() - verticalPadding;
        textBounds.bottom = -getPaint().ascent() + getPaint().descent();
    }
}
