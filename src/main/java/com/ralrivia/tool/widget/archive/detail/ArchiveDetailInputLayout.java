/*
 * Bottom comment bar of the archive detail page, holding a text field and a commit button. When a
 * logged-in user commits non-empty text, the soft keyboard is hidden and the text goes to the
 * TransferListener. A logged-out user is sent to LoginFragment instead. Touch listeners are
 * rerouted to the text field, and layout changes received through onLayoutChange are logged and
 * forwarded to one stored listener.
 */
package com.ralrivia.tool.widget.archive.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;

import app.core.base.helper.Logger;
import app.client.base.manager.login.LoginManager;
import app.common.lib.utils.InputMethodUtils;
import app.modules.base.utils.ToastManager;
import e.a.b.g.login.LoginFragment;
import app.archive.listener.TransferListener;

public class ArchiveDetailInputLayout extends LinearLayout implements View.OnLayoutChangeListener {
    public EditText inputEditText;
    public View commitView;
    public TransferListener inputListener;
    public int[] inputLocation = new int[2];

    public ArchiveDetailInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 外部的布局变化监听，由onLayoutChange转发
     */
    public OnLayoutChangeListener layoutChangeListener;

    /**
     * Keeps a single listener, replacing any earlier one, and does not register it with the
     * framework; it is reached only through onLayoutChange.
     */
    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Before inflation the field is null, so the listener lands on the layout itself and stays
        // there after inflation.
        if (inputEditText != null) {
            inputEditText.setOnTouchListener(listener);
        } else {
            super.setOnTouchListener(listener);
        }
    }

    public void clearInput() {
        // inputEditText is assigned in onFinishInflate, so these helpers need the layout to be
        // inflated first.
        inputEditText.getText().clear();
        InputMethodUtils.instance.hideSoftInput(inputEditText);
    }

    public void disableInput() {
        inputEditText.setCursorVisible(false);
        inputEditText.setFocusable(false);
        inputEditText.setFocusableInTouchMode(false);
    }

    public void setInputText(String text, int start, int end) {
        inputEditText.setText(text);
        // start and end must lie within the new text's length, or EditText throws
        // IndexOutOfBoundsException.
        inputEditText.setSelection(start, end);
    }

    public CharSequence getText() {
        return inputEditText.getText();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        inputEditText = (EditText) findViewById(R.id.archive_detail_bottom_layout_input);
        commitView = findViewById(R.id.archive_detail_bottom_layout_commit);
        commitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLogin()) {
                    String message = inputEditText.getText().toString();
                    // TextUtils.isEmpty rejects only null or zero-length text, so a message made
                    // only of spaces is still sent.
                    if (TextUtils.isEmpty(message)) {
                        ToastManager.getInstance().showToast(R.string.toast_archive_detail_input_empty);
                        return;
                    }
                    InputMethodUtils.instance.hideSoftInput(inputEditText);
                    if (inputListener != null) {
                        inputListener.onMessage(message);
                    }
                } else {
                    LoginFragment.launch(getContext());
                }
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Logs every change, then forwards it unaltered.
        Logger.log("onLayoutChange", this, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        if (layoutChangeListener != null) {
            layoutChangeListener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    }

    public void setOnArchiveDetailInputListener(TransferListener listener) {
        this.inputListener = listener;
    }
}
