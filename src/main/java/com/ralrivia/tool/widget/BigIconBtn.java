/*
 * Image button that tints its background, or its image when there is no background, while pressed:
 * refreshDrawableState applies a fixed color filter when the view is pressed and clears it
 * otherwise. onTouchEvent forces the pressed state off on release or cancel, so the tint does not
 * stay after the touch ends.
 */
package com.ralrivia.tool.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class BigIconBtn extends ImageView {

    public BigIconBtn(Context context) {
        super(context);
    }

    public BigIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);

        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            this.setPressed(false);
            invalidate();
        }

        return ret;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();

        Drawable background = getBackground();
        if (null == background) {
            background = getDrawable();
        }
        if (null == background) {
            return;
        }

        if (this.isPressed()) {
            // SRC_ATOP tints only the drawable's non-transparent pixels.
            background.setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
        } else {
            background.clearColorFilter();
        }
    }
}
