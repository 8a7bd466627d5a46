package com.garnorio.tools.tk.floating.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrivia.tool.widget.MainTabLayout;

/**
 * Adds nothing to MainTabLayout. It only gives the encyclopedia tab bar its own type for the field
 * in the parent layout.
 */
public class TkFloatingQuadatiaTabLayout extends MainTabLayout {
	public TkFloatingQuadatiaTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
