/*
 * Header strip for the archive screen that pairs a search entry with a sub-tab bar. A click on the
 * search area opens ArchiveSearchFragment, while tab clicks from the MainTabLayout reach this view
 * as its ItemActionListener and are relayed to the listener set through setOnItemClickListener.
 */
package com.ralrivia.tool.widget.archive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;

import app.ui.callback.ItemActionListener;
import app.archive.ArchiveSearchFragment;

public class ArchiveTopHeaderLayout extends LinearLayout implements ItemActionListener<Integer> {
    public MainTabLayout mainTabLayout;
    /**
     * May stay null, in which case tab clicks are dropped.
     */
    public ItemActionListener<Integer> onItemClickListener;

    public ArchiveTopHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onItemClick(View view, int position, Integer item) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position, item);
        }
    }

    public void selectTab(int position, boolean notify) {
        // mainTabLayout is assigned only in onFinishInflate, so calling this before inflation
        // throws NullPointerException.
        mainTabLayout.updateSelection(position, notify);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        View searchView = findViewById(R.id.archive_top_header_layout_search_layout);
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ArchiveSearchFragment.start(getContext());
            }
        });
        mainTabLayout = (MainTabLayout) findViewById(R.id.archive_top_header_layout_sub_tab_layout);
        // Registering this view rather than the outside listener lets setOnItemClickListener be
        // called before or after inflation.
        mainTabLayout.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(ItemActionListener<Integer> listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectView(int position) {
        selectTab(position, true);
    }
}
