/*
 * Draws its own text in two phases: onDraw measures the text, works out the padded content size,
 * resets textX and textY, then calls layoutContent and then drawContent. layoutContent is an empty
 * hook here; subclasses position and draw their drawables in it and set textX and textY.
 * drawContent paints the text at textX with textY as the baseline. onDraw never calls super, so
 * the base TextView's own text and compound drawable drawing does not happen.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

/**
 *
 * 绘制Drawable的TextView
 */
public class DrawableTextView extends AppCompatTextView {
    /**
     * 文本的x坐标
     */
    public int textX;
    /**
     * 文本的y坐标
     */
    public int textY;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 布局内容
     */
    public void layoutContent(Canvas canvas, float textWidth, int viewWidth, int viewHeight) {
    }

    /**
     * 绘制文本
     */
    public void drawContent(Canvas canvas) {
        // Without text there is nothing to draw.
        if (getText() == null) {
            return;
        }
        // The color comes from the text color list for the current drawable state, so pressed or
        // selected colors apply.
        applyTextStyle(getPaint(), getTextColor());
        // textY is the baseline for drawText, not the top of the text.
        canvas.drawText(getText(), 0, getText().length(), textX, textY, getPaint());
    }

    /**
     * 获取CompoundDrawableAt
     */
    public Drawable getCompoundDrawableAt(int index) {
        // Indexes 0 to 3 are left, top, right and bottom; other values throw
        // ArrayIndexOutOfBoundsException.
        return getCompoundDrawables()[index];
    }

    public int getDrawableX(Drawable drawable, float textWidth) {
        // Centers the drawable, the gap and the text as one group; with width 200, text 80, gap 8
        // and drawable 32 the result is (200-80-8-32)/2 = 40.
        return (int) ((getWidth()
                - textWidth
                - getCompoundDrawablePadding()
                - drawable.getIntrinsicWidth()) / 2);
    }

    /**
     * 取drawable的y坐标
     */
    public int getDrawableY(Drawable drawable) {
        // Bottom-aligns the drawable by placing its top at the view height minus its intrinsic
        // height.
        return getHeight() - drawable.getIntrinsicHeight();
    }

    /**
     * 应用文本样式
     */
    public void applyTextStyle(Paint paint, ColorStateList colors) {
        getPaint().setTextSize(getTextSize());
        int color = colors.getColorForState(getState(), colors.getDefaultColor());
        paint.setColor(color);
    }

    /***
     * 设置drawable高度
     */
    public void setBitmapHeight(Drawable drawable, int height) {
        Class<?> drawableClass = drawable.getClass();
        // getDeclaredField only searches the runtime class itself, so a field declared in a
        // superclass is not found and the call does nothing.
        setPrivateField(drawable, drawableClass, "mBitmapHeight", height);
    }

    public int[] getState() {
        return getDrawableState();
    }

    public ColorStateList getTextColor() {
        return getTextColors();
    }

    /***
     * 设置drawable宽度
     */
    public void setBitmapWidth(Drawable icon, int width) {
        Class<?> drawableClass = icon.getClass();
        setPrivateField(icon, drawableClass, "mBitmapWidth", width);
    }

    /**
     * 设置私有字段
     */
    public void setPrivateField(Object target, Class<?> clazz, String fieldName, Object value) {
        // Any failure, such as a missing field or a wrong value type, is printed and swallowed,
        // leaving the target unchanged.
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        //计算文本的坐标
        float textWidth = getPaint().measureText(getText().toString());
        // The coordinates are reset on each draw, so a layoutContent that does not set them draws
        // at 0,0.
        textX = 0;
        textY = 0;

        // The content size excludes padding; subclasses add the padding back when positioning.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        //布局内容
        layoutContent(canvas, textWidth, width, height);
        drawContent(canvas);
    }
}
