/*
 * Draws a filled rounded box with one line of label text inside it, sized so it can sit inline in
 * a text as an image. The constructor sets both paints from the label first, then sets the bounds
 * to the intrinsic size, because getIntrinsicWidth measures with the text paint. draw leaves
 * marginTop empty above the box and centres the text vertically inside the box.
 */
package tool.util.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded label box with its text, drawn inline in a text.
 */
public class LabelDrawable extends Drawable {

    private final TextBuilder.Text label;
    private final int marginTop;
    private final boolean centered;
    private final float radius;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelDrawable(TextBuilder.Text label, int marginTop, boolean centered, int backgroundColor, float radius) {
        this.label = label;
        this.marginTop = marginTop;
        this.centered = centered;
        this.radius = radius;
        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(label.color);
        textPaint.setTextSize(label.size);
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    @Override
    public int getIntrinsicWidth() {
        // Width is the text width plus one text size of padding, rounded up, and never less than
        // minWidth; e.g. text 50.2 px wide at size 20 gives ceil(70.2) = 71.
        return Math.max(label.minWidth, (int) Math.ceil(textPaint.measureText(label.text) + label.size));
    }

    @Override
    public int getIntrinsicHeight() {
        // The box is 1.8 text sizes tall, e.g. 36 px at size 20, plus the top margin that draw
        // leaves empty.
        return marginTop + (int) Math.ceil(label.size * 1.8f);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF box = new RectF(getBounds().left, getBounds().top + marginTop, getBounds().right, getBounds().bottom);
        canvas.drawRoundRect(box, radius, radius, backgroundPaint);
        float textWidth = textPaint.measureText(label.text);
        // Left-aligned text starts half a text size in, which is half of the padding counted in
        // getIntrinsicWidth.
        float x = centered ? box.centerX() - textWidth / 2 : box.left + label.size / 2;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent puts the baseline where
        // the glyphs' middle meets the box's centre line.
        float y = box.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(label.text, x, y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
