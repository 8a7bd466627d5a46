package com.ralrivia.base.activity;

/**
 * The page host for pages opened with f_translucent 1; its manifest theme is translucent, so the
 * screen below stays visible around the page.
 */
public class TranslucentActivity extends BaseActivity {
}
