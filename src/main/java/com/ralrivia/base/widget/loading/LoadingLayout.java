package com.ralrivia.base.widget.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.base.core.event.callback.RetryCallback;

/**
 * Root of layout_loading. AppFragment puts the page's content in at index 0; the spinner and the
 * message of this layout lie over it. In the error state a tap on the message asks for a retry.
 */
public class LoadingLayout extends FrameLayout {

    public View progressView;
    public TextView messageView;
    public RetryCallback retryCallback;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.layout_loading_progress);
        messageView = findViewById(R.id.layout_loading_message);
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryCallback != null) {
                    retryCallback.onRetry();
                }
            }
        });
        // Only the error state takes taps.
        messageView.setClickable(false);
    }

    public void setOnLoadingLayoutListener(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    public void showLoading() {
        progressView.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        messageView.setClickable(false);
    }

    public void hideLoading() {
        progressView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        messageView.setClickable(false);
    }

    /**
     * Shows a message without the spinner, e.g. the empty-list text.
     */
    public void showMessage(CharSequence message) {
        progressView.setVisibility(GONE);
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
        messageView.setClickable(false);
    }

    /**
     * Shows the failure message (the layout's "load failed, tap to retry" text when none is given);
     * a tap on it calls the RetryCallback.
     */
    public void showError(CharSequence errorMessage) {
        progressView.setVisibility(GONE);
        messageView.setText(TextUtils.isEmpty(errorMessage) ? getContext().getText(R.string.data_fail) : errorMessage);
        messageView.setVisibility(VISIBLE);
        messageView.setClickable(true);
    }
}
