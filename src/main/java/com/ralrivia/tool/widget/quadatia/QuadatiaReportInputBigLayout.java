/*
 * Labelled text input used for descriptions: a title above an edit field, both bound in
 * onFinishInflate. getValue returns the field's current text, an empty string when nothing is
 * typed, and setValue and setHint write the same field. Calling any of these methods before
 * inflation hits null fields.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;

public class QuadatiaReportInputBigLayout extends LinearLayout{
    public TextView title;
    public EditText valueInput;

    public QuadatiaReportInputBigLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return this.valueInput.getText().toString();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.title = this.findViewById(R.id.dlg_quadatia_report_item_input_big_title);
        this.valueInput = this.findViewById(R.id.dlg_quadatia_report_item_input_big_value);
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
