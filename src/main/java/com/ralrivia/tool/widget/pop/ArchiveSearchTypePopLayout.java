/*
 * A popup layout that hides itself as soon as it is inflated and hides again when tapped anywhere
 * on itself or on either of its two option views. Choosing an option also passes a string to the
 * StringCallback set through setOnSearchTypePopListener, if there is one.
 */
package com.ralrivia.tool.widget.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;

import app.archive.callback.StringCallback;

public class ArchiveSearchTypePopLayout extends LinearLayout {

    public StringCallback popListener;

    public ArchiveSearchTypePopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(GONE);
        // Tapping the layout's own background only dismisses it; the listener is not told.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        // Both option ids must exist in the inflated children, because findViewById returning null
        // would throw here.
        findViewById(R.id.fragment_archive_search_type_layout_pop_name).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // The popup is hidden before the callback runs, so listener code already sees it
                // gone. With a null listener, the option only dismisses.
                if(popListener != null){
                    popListener.onValue("");
                }
            }
        });
        findViewById(R.id.fragment_archive_search_type_layout_pop_author).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if(popListener != null){
                    popListener.onValue("");
                }
            }
        });
    }

    public void setOnSearchTypePopListener(StringCallback listener){
        popListener = listener;
    }
}
