/*
 * Form section for reporting goods: name, map and building inputs, a large description input and a
 * picture picker. onFinishInflate binds the children and gives the text inputs their titles and
 * hints. The getters return the current text, or the picked file path, which is null until a
 * picture is chosen. The picker registers for photo picks when it is inflated, so call releasePic
 * when the form is discarded.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;

public class QuadatiaReportGoodsLayout extends LinearLayout{
    public QuadatiaReportInputLayout nameInput;
    public QuadatiaReportInputLayout mapInput;
    public QuadatiaReportInputLayout buildingInput;

    public QuadatiaReportInputBigLayout descInput;
    public QuadatiaReportPicLayout picLayout;

    public QuadatiaReportGoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void releasePic() {
        this.picLayout.unregister();
    }

    public String getGoodsName() {
        return this.nameInput.getValue();
    }

    public String getMapName() {
        return this.mapInput.getValue();
    }

    public String getBuildingName() {
        return this.buildingInput.getValue();
    }

    public String getGoodsFilePath() {
        return this.picLayout.getFilePath();
    }

    public String getDesc() {
        return this.descInput.getValue();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.nameInput = this.findViewById(R.id.dlg_quadatia_report_goods_name);
        this.mapInput = this.findViewById(R.id.dlg_quadatia_report_goods_map);
        this.buildingInput = this.findViewById(R.id.dlg_quadatia_report_goods_building);
        this.descInput = this.findViewById(R.id.dlg_quadatia_report_goods_desc);
        this.picLayout = this.findViewById(R.id.dlg_quadatia_report_goods_pic);

        this.nameInput.setTitle(R.string.quadatia_report_goods_name);
        this.nameInput.setHint(R.string.dlg_quadatia_hint_goods_name);
        this.mapInput.setTitle(R.string.quadatia_report_map);
        this.mapInput.setHint(R.string.dlg_quadatia_hint_map_name);
        this.buildingInput.setTitle(R.string.quadatia_report_building);
        this.buildingInput.setHint(R.string.dlg_quadatia_hint_building_name);
        // The picture picker gets no title or description here, unlike the egg and food sections,
        // so it shows only its layout's own text, if any.
        this.descInput.setTitle(R.string.quadatia_report_goods_desc);
        this.descInput.setHint(R.string.dlg_quadatia_hint_goods_desc);
    }
}
