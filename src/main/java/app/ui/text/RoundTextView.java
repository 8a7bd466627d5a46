/*
 * Fills a pill-shaped background, with a corner radius of half the height, behind the text. The
 * fill color is chosen on each draw from the pressed and selected state. onTouchEvent marks the
 * view pressed and redraws it, and currentColor remembers the last non-pressed color so a press
 * without a select color shows that color at reduced alpha.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import app.buildinfo.Res;

/**
 * 圆角的TextView
 */
public class RoundTextView extends TextView {
    /**
     * 填充画笔
     */
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 边框的范围
     */
    public RectF bounds = new RectF();

    /**
     * 背景色
     */
    public int normalColor;
    /**
     * A value of 0 means no select color, so opaque or transparent black cannot be used as the
     * select color.
     */
    public int selectColor;
    /**
     * Holds the last fill color chosen outside the pressed state; it is the base for the pressed
     * tint when selectColor is 0.
     */
    public int currentColor;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Res.Styleable.RoundTextView);
        normalColor = typedArray.getColor(Res.Styleable.RoundTextView_RoundTextView_Color, 0);
        selectColor = typedArray.getColor(Res.Styleable.RoundTextView_RoundTextView_Color_select, 0);
        typedArray.recycle();

        // currentColor is still 0 here; onDraw sets the paint color again on every draw.
        fillPaint.setColor(currentColor);

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed()) {
            if (selectColor != 0) {
                // Alpha is forced opaque, so any alpha in the configured color is ignored.
                fillPaint.setColor(selectColor | 0xFF000000);
            } else {
                // Forces alpha to 0x80, about half opacity; a current color of 0x3366CC becomes
                // 0x803366CC.
                fillPaint.setColor((currentColor | 0xFF000000) & 0x80FFFFFF);
            }
        } else if (isSelected()) {
            if (selectColor != 0) {
                fillPaint.setColor(selectColor | 0xFF000000);
                currentColor = selectColor;
            } else {
                fillPaint.setColor(0xFF000000 | normalColor);
                currentColor = normalColor;
            }
        } else {
            fillPaint.setColor(0xFF000000 | normalColor);
            currentColor = normalColor;
        }
        // The radius is half the integer height, which gives semicircular ends.
        canvas.drawRoundRect(bounds, getHeight() / 2, getHeight() / 2, fillPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // left and top stay at the RectF default of 0, so the fill covers the whole view.
        bounds.right = getWidth();
        bounds.bottom = getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super handles the click first; the pressed state is then set explicitly, but only for
        // clickable views.
        boolean b = super.onTouchEvent(event);
        if (isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
        }
        // Redraws after every event so the fill follows the press.
        invalidate();
        return b;
    }

    /**
     * Takes effect on the next draw, where the alpha is forced to opaque.
     */
    public void setBgColorNormal(int color) {
        normalColor = color;
        invalidate();
    }

    public void setBgColorSelect(int color) {
        selectColor = color;
        invalidate();
    }
}
