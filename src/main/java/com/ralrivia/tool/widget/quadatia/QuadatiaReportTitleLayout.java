/*
 * Read-only report row that shows a title and a value text, both bound in onFinishInflate.
 * setTitle and setValue only write to those views, so inflation must have finished first.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;

public class QuadatiaReportTitleLayout extends LinearLayout{
    public TextView title;
    public TextView valueText;

    public QuadatiaReportTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.title = this.findViewById(R.id.dlg_quadatia_report_item_title_title);
        this.valueText = this.findViewById(R.id.dlg_quadatia_report_item_title_desc);
    }

    public void setTitle(CharSequence value) {
        this.title.setText(value);
    }

    public void setValue(CharSequence value) {
        this.valueText.setText(value);
    }
}
