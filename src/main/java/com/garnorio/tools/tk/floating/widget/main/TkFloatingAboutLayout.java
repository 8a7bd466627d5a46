/*
 * The about tab of the floating panel. After inflation it builds the version label with a coloured
 * "V1.0" suffix. Its button reports that the floating tool is exiting and then calls
 * FloatingManager.release with this view's context. Its reset and onDestroy callbacks do nothing.
 */
package com.garnorio.tools.tk.floating.widget.main;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.text.SpanUtils;
import app.floating.callback.LifecycleListener;
import app.floating.callback.PanelControl;
import app.floating.plugin.FloatingManager;
import tool.floating.FloatingToolReporter;

public class TkFloatingAboutLayout extends ScrollView implements PanelControl, LifecycleListener {

    public TkFloatingAboutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        TextView versionTextView = findViewById(R.id.tk_floating_main_tab_about_version);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(R.string.tk_floating_about_version_format));
        // The span bounds bracket only the appended text. For example, a 5-character prefix gives
        // start 5 and end 9, so only "V1.0" is coloured.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append("V1.0");
        int end = spannableStringBuilder.length();
        SpanUtils.setSpan(spannableStringBuilder, new ForegroundColorSpan(0xff0055ff), start, end);
        versionTextView.setText(spannableStringBuilder);

        findViewById(R.id.tk_floating_main_tab_about_btn).setOnClickListener(v -> {
            // The exit is reported before release is called, not after.
            FloatingToolReporter.reportFloatingExitTool();
            FloatingManager.getInstance().release(getContext());
        });
    }

    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {

    }
}
