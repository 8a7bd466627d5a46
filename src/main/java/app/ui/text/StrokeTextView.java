/*
 * Outlines a rounded rectangle in the configured color around the text, with the alpha bits masked
 * while pressed. The stroke is centered on the view edges, so half of its width falls outside the
 * view. onLayout sizes the rectangle, and onDraw strokes it before drawing the text.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import app.buildinfo.Res;

public class StrokeTextView extends TextView {
    /**
     * 画笔
     */
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 矩形
     */
    public RectF bounds = new RectF();
    /**
     * 画笔颜色
     */
    public int color;
    /**
     * 圆角半径
     */
    public float radius = 0;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Res.Styleable.StrokeTextView);

        color = typedArray.getColor(Res.Styleable.StrokeTextView_StrokeTextView_color, 0);
        radius = typedArray.getDimension(Res.Styleable.StrokeTextView_StrokeTextView_radius, 0);
        // The stroke width is read only here and passed to the paint; a width of 0 makes Paint
        // draw a hairline.
        float width = typedArray.getDimension(Res.Styleable.StrokeTextView_StrokeTextView_width, 0);
        typedArray.recycle();

        strokePaint.setStrokeWidth(width);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed()) {
            // ANDs the alpha bits with 0x80, so an opaque color becomes about half transparent.
            strokePaint.setColor(color & 0x80FFFFFF);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        } else {
            strokePaint.setColor(color);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
        // The outline is drawn under the text.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangle matches the view edges in local coordinates.
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
    }
}
