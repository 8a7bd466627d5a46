/*
 * The top-level tab container of the floating panel. onFinishInflate finds the archive, map,
 * quadatia and about pages by id and registers itself as the quadatia page's soft-input listener.
 * onItemClick shows and resets the child whose index equals the clicked position and hides the
 * rest, so child order must follow tab positions. Login and archive calls go to archiveLayout when
 * present, and onDestroy passes on to each of the four pages that was found.
 */
package com.garnorio.tools.tk.floating.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;
import com.garnorio.tools.tk.floating.widget.quadatia.TkFloatingQuadatiaLayout;

import app.archive.listener.ItemSelectListener;
import app.download.task.Archive;
import app.floating.callback.LifecycleListener;
import app.floating.callback.PanelControl;
import app.floating.callback.ViewClickHandler;
import app.base.buildinfo.widget.holder.ClickListenerHolder;

/**
 * Tab container for the archive, map, quadatia and about pages. It forwards archive calls to
 * the archive tab and relays view events from the quadatia tab to softListener.
 */
public class TkFloatingMainContentLayout extends MainTabLayout implements ClickListenerHolder, ItemSelectListener, LifecycleListener, ViewClickHandler {

    public TkFloatingMainArchiveLayout archiveLayout;
    public TkFloatingMapLayout mapLayout;
    public TkFloatingQuadatiaLayout quadatiaLayout;
    public TkFloatingAboutLayout aboutLayout;

    public TkFloatingMainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until setOnSoftListener is called; soft-input events that arrive earlier are dropped.
     */
    public ViewClickHandler softListener;

    @Override
    public void onHideSoftInput(View child) {
        if (softListener != null) {
            softListener.onHideSoftInput(child);
        }
    }

    @Override
    public void onShowSoftInput(View child) {
        if (softListener != null) {
            softListener.onShowSoftInput(child);
        }
    }

    @Override
    public void onItemClick(View view, int position, Integer item) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must implement PanelControl; any other child makes this cast throw
            // ClassCastException.
            PanelControl childView = (PanelControl) getChildAt(i);
            if (childView != null) {
                // Selection is by index. For example, position 2 shows and resets the third child
                // and hides the first, second and fourth.
                if (position == i) {
                    childView.setVisibility(VISIBLE);
                    // The archive and map pages do work only on their first reset, so showing them
                    // again does not reload them.
                    childView.reset();
                } else {
                    childView.setVisibility(GONE);
                }
            }
        }
        super.onItemClick(view, position, item);
    }

    @Override
    public void showArchive() {
        if (archiveLayout != null) {
            archiveLayout.showArchive();
        }
    }

    @Override
    public void onSelect(Archive archive) {
        if (archiveLayout != null) {
            archiveLayout.onSelect(archive);
        }
    }

    @Override
    public void showLogin() {
        if (archiveLayout != null) {
            archiveLayout.showLogin();
        }
    }

    @Override
    public void onDestroy() {
        if (archiveLayout != null) {
            archiveLayout.onDestroy();
        }

        if (mapLayout != null) {
            mapLayout.onDestroy();
        }

        if (quadatiaLayout != null) {
            quadatiaLayout.onDestroy();
        }

        if (aboutLayout != null) {
            aboutLayout.onDestroy();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        archiveLayout = findViewById(R.id.tk_floating_main_tab_archive);
        mapLayout = findViewById(R.id.tk_floating_main_tab_map);
        quadatiaLayout = findViewById(R.id.tk_floating_main_tab_quadatia);
        // This makes the quadatia tab's view events reach softListener. That id must exist,
        // because the result is used without a null check.
        quadatiaLayout.setOnSoftListener(this);
        aboutLayout = findViewById(R.id.tk_floating_main_tab_about);
    }

    /**
     * Usually called after inflation, once quadatiaLayout already reports to this layout, so later
     * events reach the new listener.
     */
    public void setOnSoftListener(ViewClickHandler softListener) {
        this.softListener = softListener;
    }
}
