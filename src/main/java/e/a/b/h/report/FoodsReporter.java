/*
 * Builds a recipe report from a layout. It checks the name, map, building and two required
 * materials, gathers any extra materials and joins all of them into one comma-separated string.
 * The report then goes to ReportBase.submitReport. After the image upload, doReport sends the add
 * request with the uploaded image string and dismisses the loading dialog on either result.
 */
package e.a.b.h.report;

import android.content.Context;
import android.text.TextUtils;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportFoodsLayout;

import net.response.ApiResponse;
import app.modules.base.helper.DialogManager;
import net.callback.ResponseCallback;
import app.modules.base.utils.ToastManager;
import app.story.profile.ProfileDetail;
import app.archive.request.tool.CookBookAddRequest;

import java.util.ArrayList;
import java.util.List;

public class FoodsReporter extends ReportBase<ProfileDetail> {

    public static volatile FoodsReporter instance;

    public final static FoodsReporter getInstance() {
        if (instance == null) {
            synchronized (FoodsReporter.class) {
                if (instance == null) {
                    instance = new FoodsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by every call on the singleton and cleared at the start of each submission.
     */
    public List<String> materials = new ArrayList<>();

    public FoodsReporter() {
    }

    @Override
    public void doReport(Context context, ProfileDetail report, String path) {
        CookBookAddRequest addRequest = new CookBookAddRequest();
        addRequest.setCallback(new ResponseCallback<String>() {
            @Override
            public void onFailure(ApiResponse<String> response) {
                ToastManager.getInstance().showTextToast(response.message);
                DialogManager.getInstance().dismiss(context);
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                ToastManager.getInstance().showResultToast(R.string.toast_quadatia_report_success);
                DialogManager.getInstance().dismiss(context);
            }
        });
        addRequest.setFoodsName(report.foodsName);
        addRequest.setMapName(report.mapName);
        addRequest.setBuildingName(report.buildingName);
        addRequest.setMaterials(report.materials);
        addRequest.setCookDesc(report.desc);
        // path is the uploaded image string, not the local file.
        addRequest.setImage(path);
        addRequest.execute();
    }

    public void submitFoodsReport(Context context, QuadatiaReportFoodsLayout layout) {
        materials.clear();
        String foodsName = layout.getFoodsName();
        // The name allows 1 to 20 characters; map, building and materials allow 1 to 100.
        if (!checkNameValid(foodsName, "")) return;
        String mapName = layout.getMapName();
        if (!checkDescValid(mapName, "")) return;
        String buildingName = layout.getBuildingName();
        if (!checkDescValid(buildingName, "")) return;
        String material1 = layout.getMaterial_1();
        if (!checkDescValid(material1, "")) return;
        String material2 = layout.getMaterial_2();
        if (!checkDescValid(material2, "")) return;
        // Fills the list with the extra materials only; their numbering starts at 3 because the
        // first two are separate fields.
        layout.collectMaterials(materials);
        for (int i = 0; i < materials.size(); i++) {
            if (!checkDescValid(materials.get(i), String.format("", i + 3))) {
                return;
            }
        }
        // Inserting material2 and then material1 at index 0 puts them first in order. Example:
        // extras [salt] become [m1, m2, salt], joined later as "m1,m2,salt".
        materials.add(0, material2);
        materials.add(0, material1);
        // The description is not checked, so it may be empty.
        String desc = layout.getDesc();

        String foodsFilePath = layout.getFoodsFilePath();

        if (!checkImageSelected(foodsFilePath, "")) return;

        ProfileDetail report = new ProfileDetail();
        report.foodsName = foodsName;
        report.mapName = mapName;
        report.buildingName = buildingName;
        report.materials = TextUtils.join(",", materials);
        report.desc = desc;
        report.imagePath = foodsFilePath;
        submitReport(context, report, report.imagePath);
    }
}
