/*
 * A ViewPager subtype with no behaviour of its own; both constructors pass their arguments to
 * ViewPager, the two-argument one serving XML inflation.
 */
package com.ralrivia.base.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the large-image viewer (layout fragment_view_large_image).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
