/*
 * An ImageView that dims its drawable when idle and raises its opacity while the view is pressed
 * or focused, setting the alpha just before each draw.
 */
package com.garnorio.tools.tk.floating.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GamePluginFloatingIcon extends ImageView{

    /**
     * Alpha on the 0–255 scale: roughly half transparent when idle, almost opaque when active.
     */
    public final static int ALPHA_IDLE = 125;
    public final static int ALPHA_ACTIVE = 250;

    public GamePluginFloatingIcon(Context context) {
        super(context);
    }

    public GamePluginFloatingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(getDrawable() != null) {
            if (!isPressed() && !isFocused()) {
                getDrawable().setAlpha(ALPHA_IDLE);
            } else {
                getDrawable().setAlpha(ALPHA_ACTIVE);
            }
        }
        super.onDraw(canvas);
    }
}
