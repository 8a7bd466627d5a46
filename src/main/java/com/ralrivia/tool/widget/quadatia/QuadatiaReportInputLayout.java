/*
 * Single labelled text input row: a title and an edit field, both bound in onFinishInflate.
 * getValue reads the field back as a string, which is empty when nothing is typed. Every setter
 * writes to the bound views, so inflation must have finished first.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;

public class QuadatiaReportInputLayout extends LinearLayout{
    public TextView title;
    public EditText valueInput;

    public QuadatiaReportInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return this.valueInput.getText().toString();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.title = this.findViewById(R.id.dlg_quadatia_report_item_input_title);
        this.valueInput = this.findViewById(R.id.dlg_quadatia_report_item_input_value);
    }

    public void hideTitle() {
        // INVISIBLE rather than GONE keeps the title's space, so rows with and without a title
        // share the same layout.
        this.title.setVisibility(INVISIBLE);
    }

    public void setTitle(int resId) {
        this.title.setText(resId);
    }

    public void setTitle(CharSequence value) {
        this.title.setText(value);
    }

    public void setHint(int hintId) {
        this.valueInput.setHint(hintId);
    }

    public void setValue(CharSequence value) {
        this.valueInput.setText(value);
    }
}
