/*
 * Draws a rounded progress bar with a centered percentage label. setProgress stores the counts and
 * invalidates. onLayout caches the padded content rectangle, corner radius and text baseline.
 * onDraw then narrows the rectangle's right edge to the progress fraction and paints the fill and
 * the text. The apply*Theme methods choose either a solid color fill with white shadowed text or a
 * tiled bitmap fill, each with a matching background drawable.
 */
package com.ralrivia.tool.widget.archive;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralrivia.toca.R;

import core.app.base.utils.ScreenUtil;

public class DownProcess extends View {
    public static final String TAG = DownProcess.class.getSimpleName();
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint;

    public RectF rect = new RectF();
    public float radius;
    public int contentWidth;
    public float textBaseline;
    public long progress;
    public long total;

    public DownProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtil.dpToPx(13.0F));
        // Default text color; applyMainTheme replaces it with white, while the bitmap themes keep
        // it.
        textPaint.setColor(0xff4862ed);
    }

    public void setProgress(long progress, long total) {
        this.progress = progress;
        this.total = total;
        this.invalidate();
    }

    /**
     * 按常规模式
     */
    public void applyMainTheme() {
        int color = getResources().getColor(R.color.color_main);
        fillPaint.setColor(color);
        textPaint.setShadowLayer(0.7f, 0.7f, 0.7f, color);
        textPaint.setColor(getResources().getColor(R.color.color_common_white));
        setBackgroundResource(R.drawable.shape_dlg_progress_bg_normal);
    }

    /**
     * 按tk模式
     */
    public void applyTkTheme() {
        // 使用tk模式
        setShaderResId(R.drawable.icon_dlg_progress_tk);
        setBackgroundResource(R.drawable.shape_dlg_progress_bg_tk);
    }

    public void applyYhTheme() {
        setShaderResId(R.drawable.icon_dlg_progress_yh);
        setBackgroundResource(R.drawable.shape_dlg_progress_bg_yh);
    }

    /**
     * 用图片资源作为进度条的填充着色器
     */
    public void setShaderResId(int resId) {
        // The resource must be a BitmapDrawable, or this cast throws ClassCastException.
        BitmapDrawable bp = (BitmapDrawable) getResources().getDrawable(resId);
        //横向重复平铺位图
        BitmapShader shader = new BitmapShader(bp.getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A total of 0 is replaced by 100 so the divisions below never divide by zero, and
        // progress then reads directly as a percentage.
        long max = total == 0 ? 100 : total;
        // Only the right edge is reset here, since left, top and bottom come from onLayout. In
        // integer math, with contentWidth 300, progress 30 and total 120, right = left + 9000 /
        // 120 = left + 75.
        rect.right = rect.left + contentWidth * progress / max;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // Long division truncates: 30 * 100 / 120 gives "25%", and 119 of 120 gives "99%".
        String text = String.format("%s%%", progress * 100 / max);
        canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2, textBaseline, textPaint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The division is done in integers before the float assignment, so a 25 px content height
        // gives a radius of 12, which rounds the ends into half circles.
        radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        contentWidth = (getWidth() - getPaddingRight() - getPaddingLeft());
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        /*基线位置：抵消字体上下间距，使文本垂直居中*/
        textBaseline = (getHeight() - textPaint.ascent()) / 2 - textPaint.descent() / 2;
    }
}
