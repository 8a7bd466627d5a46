/*
 * Checks an object report from a layout and passes it to ReportBase.submitReport. The image upload
 * there calls doReport with the uploaded image string. doReport sends the object add request and,
 * on success or failure, shows a toast and closes the loading dialog.
 */
package e.a.b.h.report;

import android.content.Context;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportGoodsLayout;

import net.response.ApiResponse;
import app.modules.base.helper.DialogManager;
import net.callback.ResponseCallback;
import app.modules.base.utils.ToastManager;
import app.story.profile.ProfileSummary;
import app.archive.request.tool.ObjectAddRequest;

public class GoodsReporter extends ReportBase<ProfileSummary> {

    public static volatile GoodsReporter instance;

    public final static GoodsReporter getInstance() {
        if (instance == null) {
            synchronized (GoodsReporter.class) {
                if (instance == null) {
                    instance = new GoodsReporter();
                }
            }
        }
        return instance;
    }

    public GoodsReporter() {

    }

    @Override
    public void doReport(Context context, ProfileSummary report, String path) {
        ObjectAddRequest addRequest = new ObjectAddRequest();
        addRequest.setCallback(new ResponseCallback<String>() {
            @Override
            public void onFailure(ApiResponse<String> response) {
                // Failure shows the server's message as given.
                ToastManager.getInstance().showTextToast(response.message);
                DialogManager.getInstance().dismiss(context);
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                ToastManager.getInstance().showResultToast(R.string.toast_quadatia_report_success);
                DialogManager.getInstance().dismiss(context);
            }
        });
        addRequest.setObjectName(report.goodsName);
        addRequest.setMapName(report.mapName);
        addRequest.setBuildingName(report.buildingName);
        addRequest.setObjectDesc(report.desc);
        addRequest.setObjectImage(path);
        addRequest.execute();
    }

    public void submitGoodsReport(Context context, QuadatiaReportGoodsLayout layout) {
        String goodsName = layout.getGoodsName();
        // The name allows 1 to 20 characters; map and building allow 1 to 100.
        if (!checkNameValid(goodsName, "")) return;
        String mapName = layout.getMapName();
        if (!checkDescValid(mapName, "")) return;
        String buildingName = layout.getBuildingName();
        if (!checkDescValid(buildingName, "")) return;
        // The description is passed on without any check.
        String desc = layout.getDesc();
        String goodsFilePath = layout.getGoodsFilePath();
        // The image is checked last, so text errors are reported before a missing image.
        if (!checkImageSelected(goodsFilePath, "")) return;

        ProfileSummary report = new ProfileSummary();
        report.goodsName = goodsName;
        report.mapName = mapName;
        report.buildingName = buildingName;
        report.desc = desc;
        report.imagePath = goodsFilePath;
        // Passes the local path; submitReport wraps it in a one-item list for upload.
        submitReport(context, report, report.imagePath);
    }
}
