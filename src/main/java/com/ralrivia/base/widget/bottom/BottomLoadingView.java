package com.ralrivia.base.widget.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;

/**
 * Root of layout_bottom_view, the load-more footer of a list: a spinner with "loading", or the
 * "load failed, tap to retry" text after a failed next page (the list sets the click listener).
 */
public class BottomLoadingView extends LinearLayout {

    public View progressView;
    public TextView textView;

    public BottomLoadingView(Context context) {
        super(context);
    }

    public BottomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.layout_bottom_view_progress);
        textView = findViewById(R.id.layout_bottom_view_text);
        setShowLoadFail(false);
    }

    public void setShowLoadFail(boolean showLoadFail) {
        progressView.setVisibility(showLoadFail ? GONE : VISIBLE);
        textView.setText(showLoadFail ? R.string.data_fail : R.string.text_loading_more);
    }
}
