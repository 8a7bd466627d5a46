/*
 * Tab strip whose children act as tabs: onFinishInflate clears each child's selection and makes a
 * click on a child select its index. updateSelection marks only the chosen child as selected,
 * remembers it, and forwards to the registered ItemActionListener only when the selection changed
 * and the caller asked for it. setSelected is overridden to do nothing, so selecting the layout
 * itself does not pass down to the children.
 */
package com.ralrivia.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.callback.ItemActionListener;

public class MainTabLayout extends LinearLayout implements ItemActionListener<Integer> {
    public ItemActionListener<Integer> itemClickListener;
    public View selectedView;

    @Override
    public void setSelected(boolean selected) {
        // nothing
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onItemClick(View view, int position, Integer value) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, position, value);
        }
    }

    public void updateSelection(int selectItem, boolean invokeCallback) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.setSelected(i == selectItem);
        }
        // An out-of-range index makes getChildAt return null, so every child ends up deselected
        // but nothing is reported.
        final View selectedView = getChildAt(selectItem);
        if (selectedView == null) {
            return;
        }
        // Selecting the current tab again is not reported; e.g. tapping tab 2 twice calls the
        // listener once.
        if (selectedView.equals(this.selectedView)) {
            return;
        }
        this.selectedView = selectedView;
        if (invokeCallback) {
            // The index is passed as both the position and the Integer value.
            onItemClick(selectedView, selectItem, selectItem);
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.setSelected(false);
            final int position = i;
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectView(position);
                }
            });
        }
    }

    public void setOnItemClickListener(ItemActionListener<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectView(int selectItem) {
        updateSelection(selectItem, true);
    }
}
