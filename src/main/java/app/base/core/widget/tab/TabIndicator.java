package app.base.core.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrivia.toca.R;

import base.mvp.view.PagerListener;

/**
 * Tab row of a pager page (id tab_widget): the titles in equal cells and a bar under the current
 * one that follows the pager's scrolling. A tap on a title selects that page.
 */
public class TabIndicator extends View {

    public String[] titles = new String[0];
    public PagerListener action;
    public int currentItem;
    // Page and fraction of the last scroll, which place the bar.
    public int scrollPosition;
    public float scrollPercent;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectedColor;
    private final int normalColor;
    private final float density;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        selectedColor = getResources().getColor(R.color.color_tab_widget);
        normalColor = getResources().getColor(R.color.color_text_hint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        indicatorPaint.setColor(selectedColor);
    }

    public void setStringArray(String[] titles) {
        this.titles = titles;
        invalidate();
    }

    public void setOnTabWidgetAction(PagerListener action) {
        this.action = action;
    }

    /**
     * @param currentItem the pager's current page, whose title is highlighted
     * @param position    the page the pager is scrolled from
     * @param percent     how far (0..1) it is scrolled towards the next page
     */
    public void onPageScrolled(int currentItem, int position, float percent) {
        this.currentItem = currentItem;
        this.scrollPosition = position;
        this.scrollPercent = percent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || titles.length == 0) {
            return;
        }
        float cell = (float) getWidth() / titles.length;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = (getHeight() - metrics.top - metrics.bottom) / 2f;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == currentItem ? selectedColor : normalColor);
            canvas.drawText(titles[i], cell * i + cell / 2, baseline, textPaint);
        }
        float left = (scrollPosition + scrollPercent) * cell;
        canvas.drawRect(left + cell / 4, getHeight() - 2 * density, left + cell * 3 / 4, getHeight(), indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles == null || titles.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * titles.length / getWidth());
            index = Math.max(0, Math.min(titles.length - 1, index));
            if (action != null) {
                action.selectPage(index);
            }
            performClick();
        }
        return true;
    }
}
