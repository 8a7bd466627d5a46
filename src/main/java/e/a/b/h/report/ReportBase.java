/*
 * Shared submission flow for report types. submitReport opens a loading dialog and uploads the one
 * local image. On upload success, each returned URL has a media prefix stripped, the results are
 * joined, and the subclass's doReport receives the string. Subclasses close the dialog in their
 * request callbacks, while an upload error closes it here. The static checks show a toast and
 * return false on bad input, so callers can stop at the first bad field.
 */
package e.a.b.h.report;

import android.content.Context;
import android.text.TextUtils;

import net.core.TaskStatus;
import app.modules.base.dialog.LoadingDialog;
import app.modules.base.helper.DialogManager;
import app.modules.base.network.upload.UploadCallback;
import app.modules.base.network.upload.UploadTask;
import app.modules.base.utils.ToastManager;
import e.a.b.download.plugin.MediaFileUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ReportBase<Bean extends TaskStatus> {

    public static boolean checkNameValid(String word, String subject) {
        // Example: a 21-character name fails; null and empty also fail.
        if (TextUtils.isEmpty(word) || word.length() > 20) {
            ToastManager.getInstance().showTextToast(String.format("", subject));
            return false;
        }
        return true;
    }

    public static boolean checkImageSelected(String path, String subject) {
        if (TextUtils.isEmpty(path)) {
            ToastManager.getInstance().showTextToast(String.format("请选择一张%s图片~", subject));
            return false;
        }
        return true;
    }

    public static boolean checkDescValid(String des, String hint) {
        // Accepts 1 to 100 characters.
        if (TextUtils.isEmpty(des) || des.length() > 100) {
            ToastManager.getInstance().showTextToast(String.format("", hint));
            return false;
        }
        return true;
    }

    /**
     * Does nothing by default; subclasses override it to send their request.
     */
    public void doReport(Context context, Bean data, String path) {
    }

    private void uploadImages(Context context, Bean bean, List<String> files) {
        UploadTask<List<String>> requester = new UploadTask<List<String>>() {

            @Override
            public void collectUrls() {
                List<String> images = new ArrayList<>();
                // Maps each local path to its uploaded URL in input order, so the results line up
                // with the file list.
                for (String path : this.localPaths) {
                    images.add(this.urlMap.get(path));
                }
                finish(images);
            }

            @Override
            public boolean shouldShowLoading() {
                // No loading indicator from the upload task, since submitReport already shows one.
                return false;
            }
        };
        requester.setContext(context);
        requester.setFilePaths(files);
        requester.setCallback(new UploadCallback<List<String>>() {

            @Override
            public void onError(String message) {
                ToastManager.getInstance().show(message);
                // Dismisses the dialog here because doReport will not run.
                DialogManager.getInstance().dismiss(context);
            }

            @Override
            public void onSuccess(List<String> urls) {
                StringBuilder builder = new StringBuilder();
                // Example: urls [a, b] build "a,b,", and dropping the last character gives "a,b";
                // an empty list gives "".
                if (!urls.isEmpty()) {
                    for (int i = 0; i < urls.size(); i++) {
                        String image = MediaFileUtils.stripMediaPrefix(urls.get(i));
                        builder.append(image);
                        builder.append(",");
                    }
                }
                String images = "";
                if (builder.length() > 0) {
                    images = builder.substring(0, builder.length() - 1);
                }
                doReport(context, bean, images);
            }
        });
        requester.execute();
    }

    public void submitReport(Context context, Bean profile, String path) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage("");
        DialogManager.getInstance().show(context, dialog);

        List<String> images = new ArrayList<>();
        images.add(path);

        uploadImages(context, profile, images);
    }

}
