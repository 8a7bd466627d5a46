/*
 * Form section for reporting a food: name, map and building inputs, two fixed material inputs, a
 * container of extra material rows the user adds and deletes, a large description input and a
 * picture picker. onFinishInflate binds and labels all the children and wires the add button, and
 * each tap on that button inflates one more deletable row. When the form is submitted, a caller
 * reads the single-value getters and passes its own list to collectMaterials for the extra rows.
 * It should call releasePic when done, so the picker stops listening for photo picks.
 */
package com.ralrivia.tool.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;

import core.app.base.utils.ScreenUtil;

import java.util.List;

public class QuadatiaReportFoodsLayout extends LinearLayout{
    public QuadatiaReportInputLayout nameInput;
    public QuadatiaReportInputLayout mapInput;
    public QuadatiaReportInputLayout buildingInput;
    public QuadatiaReportInputLayout material1Input;
    public QuadatiaReportInputLayout material2Input;
    public ViewGroup materialContainer;
    public View addMaterialButton;

    public QuadatiaReportInputBigLayout descInput;
    public QuadatiaReportPicLayout picLayout;

    /**
     * Kept from construction so that each added row is inflated from the same context.
     */
    public LayoutInflater inflater;

    public QuadatiaReportFoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
    }

    private void addMaterialItem() {
        // Inflated without a parent, so the layout parameters below must be supplied when the row
        // is added to the container.
        final View itemView = inflater.inflate(R.layout.dlg_quadatia_report_item_input_has_del, null);
        EditText input = itemView.findViewById(R.id.dlg_quadatia_report_item_input_has_del_input);
        input.setHint(R.string.dlg_quadatia_hint_required_material_name);

        View deleteButton = itemView.findViewById(R.id.dlg_quadatia_report_item_input_has_del_btn);
        // The listener captures its own row, so a delete removes exactly that row, however many
        // rows were added or removed before it.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                materialContainer.removeView(itemView);
            }
        });

        // Each row spans the container's width, wraps its height and sits 13 dip below the
        // previous one.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenUtil.dip2px(13.0F);

        this.materialContainer.addView(itemView, params);
    }

    /**
     * Only the added rows are read; the two fixed material inputs come from getMaterial_1 and
     * getMaterial_2. Rows are appended to the caller's list in container order, after anything
     * already in it, and blank rows become empty strings. With no added rows the list is left
     * unchanged. Example: rows "salt", "" and "egg" append three entries.
     */
    public void collectMaterials(List<String> materials) {
        for (int index = 0; index < this.materialContainer.getChildCount(); index++) {
            EditText input = this.materialContainer.getChildAt(index).findViewById(R.id.dlg_quadatia_report_item_input_has_del_input);
            materials.add(input.getText().toString());
        }
    }

    public void releasePic() {
        this.picLayout.unregister();
    }

    public String getFoodsName() {
        return this.nameInput.getValue();
    }

    public String getMapName() {
        return this.mapInput.getValue();
    }

    public String getBuildingName() {
        return this.buildingInput.getValue();
    }

    public String getFoodsFilePath() {
        return this.picLayout.getFilePath();
    }

    public String getMaterial_1() {
        return this.material1Input.getValue();
    }

    public String getMaterial_2() {
        return this.material2Input.getValue();
    }

    public String getDesc() {
        return this.descInput.getValue();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.nameInput = this.findViewById(R.id.dlg_quadatia_report_foods_name);
        this.mapInput = this.findViewById(R.id.dlg_quadatia_report_foods_map);
        this.buildingInput = this.findViewById(R.id.dlg_quadatia_report_foods_building);

        this.material1Input = this.findViewById(R.id.dlg_quadatia_report_foods_required_material_1);
        this.material2Input = this.findViewById(R.id.dlg_quadatia_report_foods_required_material_2);
        this.materialContainer = this.findViewById(R.id.dlg_quadatia_report_foods_required_material_other);
        this.addMaterialButton = this.findViewById(R.id.dlg_quadatia_report_foods_required_material_add);

        this.descInput = this.findViewById(R.id.dlg_quadatia_report_foods_desc);
        this.picLayout = this.findViewById(R.id.dlg_quadatia_report_foods_pic);

        this.nameInput.setTitle(R.string.quadatia_report_foods_name);
        this.nameInput.setHint(R.string.dlg_quadatia_hint_foods_name);
        this.mapInput.setTitle(R.string.quadatia_report_map);
        this.mapInput.setHint(R.string.dlg_quadatia_hint_map_name);
        this.buildingInput.setTitle(R.string.quadatia_report_building);
        this.buildingInput.setHint(R.string.dlg_quadatia_hint_building_name);
        this.material1Input.setTitle(R.string.quadatia_report_required_material);
        this.material1Input.setHint(R.string.dlg_quadatia_hint_required_material_name);
        // hideTitle keeps the title's space, so this input lines up with the first material input
        // above it.
        this.material2Input.hideTitle();
        this.material2Input.setHint(R.string.dlg_quadatia_hint_required_material_name);
        this.descInput.setTitle(R.string.quadatia_report_foods_desc);
        this.descInput.setHint(R.string.dlg_quadatia_hint_goods_desc);
        this.picLayout.setTitle(R.string.quadatia_report_foods_pic);
        this.picLayout.setDesc(R.string.quadatia_report_foods_pic_notice);

        this.addMaterialButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addMaterialItem();
            }
        });
    }
}
