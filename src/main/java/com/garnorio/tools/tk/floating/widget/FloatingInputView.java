/*
 * An EditText that catches any exception thrown by the framework's click, long-click and touch
 * handling and reports the event as not handled (false) instead of letting it propagate. On each
 * ACTION_DOWN it first notifies an optional ViewClickHandler through onShowSoftInput, and only
 * then runs the normal touch processing.
 */
package com.garnorio.tools.tk.floating.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import app.floating.callback.ViewClickHandler;

public class FloatingInputView extends EditText {

    /**
     * Set through setOnSoftListener; while it is null, touches are processed with no notification.
     */
    public ViewClickHandler softListener;

    public FloatingInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performLongClick() {
        try {
            return super.performLongClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first down of a gesture notifies, so a tap or drag gives one callback, and it
        // fires even if super.onTouchEvent then fails.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(softListener != null){
                softListener.onShowSoftInput(this);
            }
        }
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean performLongClick(float x, float y) {
        try {
            return super.performLongClick(x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        try {
            return super.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setOnSoftListener(ViewClickHandler listener){
        softListener = listener;
    }
}
