/*
 * Collects an egg report from a layout, checks its fields and hands it to ReportBase.submitReport.
 * submitReport shows a loading dialog, uploads the chosen image and calls doReport with the
 * uploaded image string. doReport sends the add request and, on either result, shows a toast and
 * dismisses the dialog for the given context.
 */
package e.a.b.h.report;

import android.content.Context;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportEggsLayout;

import net.response.ApiResponse;
import app.modules.base.helper.DialogManager;
import net.callback.ResponseCallback;
import app.modules.base.utils.ToastManager;
import app.story.profile.ProfileInfo;
import app.archive.request.tool.EggAddRequest;

public class EggsReporter extends ReportBase<ProfileInfo> {

    public static volatile EggsReporter instance;

    public final static EggsReporter getInstance() {
        if (instance == null) {
            synchronized (EggsReporter.class) {
                if (instance == null) {
                    instance = new EggsReporter();
                }
            }
        }
        return instance;
    }

    public EggsReporter() {

    }

    @Override
    public void doReport(Context context, ProfileInfo report, String path) {
        EggAddRequest addRequest = new EggAddRequest();
        addRequest.setCallback(new ResponseCallback<String>() {
            @Override
            public void onFailure(ApiResponse<String> response) {
                ToastManager.getInstance().showTextToast(response.message);
                // Dismissing on both results closes the loading dialog that submitReport opened.
                DialogManager.getInstance().dismiss(context);
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                ToastManager.getInstance().showResultToast(R.string.toast_quadatia_report_success);
                DialogManager.getInstance().dismiss(context);
            }
        });
        addRequest.setTriggerLocation(report.mapName);
        addRequest.setEggContent(report.content);
        addRequest.setEggCover(path);
        addRequest.execute();
    }

    public void submitEggsReport(Context context, QuadatiaReportEggsLayout layout) {
        String mapName = layout.getMapName();
        // Map name and content both must have 1 to 100 characters; the first field that fails
        // shows a toast and stops the submission.
        if (!checkDescValid(mapName, "")) return;
        String intro = layout.getContent();
        if (!checkDescValid(intro, "")) return;
        String eggsFilePath = layout.getEggsFilePath();

        if (!checkImageSelected(eggsFilePath, "")) return;

        ProfileInfo report = new ProfileInfo();
        report.mapName = mapName;
        report.content = intro;
        report.imagePath = eggsFilePath;
        // imagePath is the single local file uploaded before doReport runs.
        submitReport(context, report, report.imagePath);
    }
}
