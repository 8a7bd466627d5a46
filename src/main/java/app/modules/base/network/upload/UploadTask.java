package app.modules.base.network.upload;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralrivia.toca.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.archive.transfer.QiniuUploader;
import app.common.lib.utils.ThreadUtils;
import app.core.base.utils.FileUtils;
import app.lib.base.helper.thread.BackgroundExecutor;
import app.modules.base.dialog.LoadingDialog;
import app.modules.base.helper.DialogManager;
import e.a.b.download.ImageCompressor;

/**
 * Uploads pictures (share cover, report pictures) to the upload cloud, each compressed first
 * (ImageCompressor), off the main thread. When all are up, urlMap holds local path → the uploaded
 * file's key ("media/…") and collectUrls() builds the result, which it hands to finish().
 */
public abstract class UploadTask<T> {

    public Context context;
    public List<String> localPaths = new ArrayList<>();
    public Map<String, String> urlMap = new HashMap<>();
    public UploadCallback<T> callback;
    public LoadingDialog loadingDialog;

    /**
     * Runs after the last upload (on the upload thread); ends with finish(result).
     */
    public abstract void collectUrls();

    /**
     * True when the task shows its own loading dialog while it runs.
     */
    public abstract boolean shouldShowLoading();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFilePaths(List<String> paths) {
        this.localPaths = paths;
    }

    public void setCallback(UploadCallback<T> callback) {
        this.callback = callback;
    }

    public void execute() {
        if (shouldShowLoading()) {
            loadingDialog = new LoadingDialog(context);
            DialogManager.getInstance().show(context, loadingDialog);
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> files = compress();
                for (int i = 0; i < localPaths.size(); i++) {
                    JSONObject answer = QiniuUploader.upload(new File(files.get(i)), null);
                    if (answer == null) {
                        fail(context.getString(R.string.toast_upload_image_fail));
                        return;
                    }
                    urlMap.put(localPaths.get(i), answer.getString("key"));
                }
                collectUrls();
            }
        });
    }

    /**
     * The files to send, in the order of localPaths: Luban runs on this thread, so ImageCompressor
     * lists its results in that order.
     */
    private List<String> compress() {
        final List<String> files = new ArrayList<>(localPaths);
        if (localPaths.isEmpty()) {
            return files;
        }
        ImageCompressor compressor = new ImageCompressor(localPaths, FileUtils.getTempDir().getAbsolutePath());
        compressor.setListener(new ImageCompressor.CompressCallback() {
            @Override
            public void onComplete(List<String> compressedPaths) {
                files.clear();
                files.addAll(compressedPaths);
            }
        });
        compressor.compressAll(context);
        return files;
    }

    /**
     * Hands result to the callback on the main thread.
     */
    public void finish(final T result) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                callback.onSuccess(result);
            }
        });
    }

    private void fail(final String message) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                callback.onError(message);
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
