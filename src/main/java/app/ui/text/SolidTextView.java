/*
 * Fills a rounded rectangle in the configured color behind the text, with the alpha bits masked
 * while pressed. onLayout sizes the rectangle to the view, and onDraw paints it before the text.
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

public class SolidTextView extends TextView {
    /**
     * 画笔
     */
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 矩形
     */
    public RectF bounds = new RectF();
    /**
     * 内部颜色
     */
    public int color;
    /**
     * 圆角半径
     */
    public float radius = 0;

    public SolidTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Res.Styleable.SolidTextView);

        color = typedArray.getColor(Res.Styleable.SolidTextView_SolidTextView_color, 0);
        // The radius is read in pixels; the default 0 gives square corners.
        radius = typedArray.getDimension(Res.Styleable.SolidTextView_SolidTextView_radius, 0);
        typedArray.recycle();

        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed()) {
            // ANDs the alpha bits with 0x80 and keeps the RGB bits, so opaque 0xFF2196F3 becomes
            // 0x802196F3.
            fillPaint.setColor(color & 0x80FFFFFF);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {
            fillPaint.setColor(color);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }
        // The background is drawn first so the text appears on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangle uses view-local coordinates that span the full view.
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
    }
}
