/*
 * Form section for reporting an egg: a map name input, a description input and a picture picker,
 * each given its title and hint once inflated. The getters read straight from those child views,
 * so they return whatever is currently typed, and getEggsFilePath stays null until a picture is
 * picked. Call releasePic when the form goes away, so the picker leaves the photo selection
 * manager.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;

public class QuadatiaReportEggsLayout extends LinearLayout{
    public QuadatiaReportInputLayout mapInput;
    public QuadatiaReportInputLayout contentInput;
    public QuadatiaReportPicLayout picLayout;

    public QuadatiaReportEggsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void releasePic() {
        this.picLayout.unregister();
    }

    public String getContent() {
        return this.contentInput.getValue();
    }

    public String getEggsFilePath() {
        return this.picLayout.getFilePath();
    }

    public String getMapName() {
        return this.mapInput.getValue();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.mapInput = this.findViewById(R.id.dlg_quadatia_report_eggs_map);
        this.contentInput = this.findViewById(R.id.dlg_quadatia_report_eggs_content);
        this.picLayout = this.findViewById(R.id.dlg_quadatia_report_eggs_pic);

        this.mapInput.setTitle(R.string.quadatia_report_map);
        this.mapInput.setHint(R.string.dlg_quadatia_hint_map_name);
        this.contentInput.setTitle(R.string.quadatia_report_egg_desc);
        this.contentInput.setHint(R.string.dlg_quadatia_hint_eggs_desc);
        this.picLayout.setTitle(R.string.quadatia_report_egg_pic);
        this.picLayout.setDesc(R.string.quadatia_report_egg_pic_notice);
    }
}
