/*
 * A TextView subtype for the toolbar title; its three constructors only pass their arguments to
 * TextView, so inflation with or without a default style works.
 */
package com.ralrivia.base.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The page title inside the toolbar header (id toolbar_title).
 */
public class ActionBarTitleView extends TextView {

    public ActionBarTitleView(Context context) {
        super(context);
    }

    public ActionBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
