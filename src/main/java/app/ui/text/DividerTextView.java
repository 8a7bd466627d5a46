/*
 * Draws a horizontal divider at the top edge, the bottom edge or both edges of a TextView, reading
 * its color, width and style from XML attributes. The paint is set up once in the constructor, and
 * onDraw draws the text first and then the lines over it. The lineVisible flag decides whether the
 * lines depend on the selected state.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DividerTextView extends TextView {

    /**
     * 线样式，顶部线
     */
    public final static short STYLE_TOP = 1;
    /**
     * 线样式：底部线
     */
    public final static short STYLE_BOTTOM = 2;
    /**
     * 线样式：两端都画
     */
    public final static short STYLE_BOTH = 3;

    /**
     * 线的宽度
     */
    public float lineWidth = 1F;
    /**
     * 线的颜色
     */
    public int lineColor = 0xFFEEEEEE;
    /**
     * 线的样式
     */
    public int lineStyle = STYLE_BOTH;
    /**
     * 为true时只在选中状态下画线
     */
    public boolean lineVisible = true;
    /**
     * 画笔
     */
    public Paint linePaint = new Paint();

    public DividerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, app.buildinfo.Res.Styleable.DividerTextView);
        lineColor = typedArray.getColor(app.buildinfo.Res.Styleable.DividerTextView_lineColor, 0xFFEEEEEE);
        // getDimensionPixelSize gives a whole pixel count, stored as a float; the default is 1
        // pixel.
        lineWidth = typedArray.getDimensionPixelSize(app.buildinfo.Res.Styleable.DividerTextView_lineWidth, 1);
        // With no attribute the style falls back to STYLE_BOTTOM, replacing the field's STYLE_BOTH
        // initializer; values other than 1, 2 or 3 draw no line.
        lineStyle = typedArray.getInt(app.buildinfo.Res.Styleable.DividerTextView_showStyle, STYLE_BOTTOM);
        typedArray.recycle();

        // The paint is configured only here, so assigning lineColor or lineWidth later does not
        // change what is drawn.
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are skipped only when lineVisible is true and the view is not selected; with
        // lineVisible false they are always drawn.
        if (lineVisible && !isSelected()) {
            return;
        }
        if (lineStyle == STYLE_TOP) {
            // The stroke is centered on its y coordinate, so offsetting by half the width keeps it
            // inside the view; a width of 2 draws at y=1 and covers 0 to 2.
            canvas.drawLine(0, lineWidth / 2, getWidth(), lineWidth / 2, linePaint);
        } else if (lineStyle == STYLE_BOTTOM) {
            canvas.drawLine(0, getHeight() - lineWidth / 2, getWidth(), getHeight() - lineWidth / 2, linePaint);
        } else if (lineStyle == STYLE_BOTH) {
            canvas.drawLine(0, lineWidth / 2, getWidth(), lineWidth / 2, linePaint);
            canvas.drawLine(0, getHeight() - lineWidth / 2, getWidth(), getHeight() - lineWidth / 2, linePaint);
        }
    }
}
