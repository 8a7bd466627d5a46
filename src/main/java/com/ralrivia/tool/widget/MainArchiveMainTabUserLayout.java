/*
 * Clickable tab row with a title and an arrow: performClick notifies the optional
 * OnUserClickListener before normal click handling, and setSelected copies the selection state to
 * both children. setSelected calls the children directly, so it needs onFinishInflate to have
 * found them first.
 */
package com.ralrivia.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;

public class MainArchiveMainTabUserLayout extends LinearLayout {
    public TextView titleView;
    public ImageView arrowView;
    public OnUserClickListener listener;

    public MainArchiveMainTabUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.main_archive_tab_layout_user_tv);
        arrowView = findViewById(R.id.main_archive_tab_layout_user_arrow);
    }

    @Override
    public boolean performClick() {
        if(null!=listener){
            // The listener is called before super.performClick, so it runs before any
            // OnClickListener set on the view.
            listener.onClick();
        }
        return super.performClick();
    }

    @Override
    public void setSelected(boolean selected) {
        titleView.setSelected(selected);
        arrowView.setSelected(selected);
        super.setSelected(selected);
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public interface OnUserClickListener {
        void onClick();
    }
}
