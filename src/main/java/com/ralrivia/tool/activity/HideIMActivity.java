package com.ralrivia.tool.activity;

import com.ralrivia.base.activity.BaseActivity;

/**
 * The page host for pages with text input; its manifest entry keeps the soft keyboard hidden at
 * start and resizes the page when the keyboard shows.
 */
public class HideIMActivity extends BaseActivity {
}
