/*
 * Scroll view whose height is capped at maxHeight, 320 dip by default.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import core.app.base.utils.ScreenUtil;

public class QuadatiaScrollView extends ScrollView {
    public int maxHeight = ScreenUtil.dip2px(320.0F);
    public QuadatiaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST maxHeight. With 500 dip of content the
        // view is 320 dip tall and scrolls, and with 100 dip of content it is 100 dip tall.
        int expandSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
