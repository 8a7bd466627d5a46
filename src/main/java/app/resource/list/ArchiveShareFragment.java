/*
 * Lists the user's archives and shares one archive file with a title and description. shareFiles
 * opens a loading dialog and hands the single path to uploadFiles. The upload callback joins the
 * uploaded paths into one comma-separated key and passes it through dispatchShare to submitShare.
 * When the share request succeeds, it notifies the plugin listeners with the archive's package
 * name, and because this fragment is one of those listeners, its onName refreshes the list. Reload
 * and plugin listeners are held only between onStart and onStop. When no user is logged in,
 * loadData shows an empty list without making a request.
 */
package app.resource.list;

import android.app.Activity;
import android.os.Bundle;

import com.ralrivia.toca.R;

import app.client.base.event.reload.ReloadListenerManager;
import app.modules.base.helper.DialogManager;
import app.client.base.manager.login.LoginManager;
import net.response.ApiResponse;
import net.callback.ResponseCallback;
import app.modules.base.network.upload.UploadCallback;
import app.modules.base.network.upload.UploadTask;
import app.modules.base.utils.ToastManager;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.archive.listener.NameCallback;
import app.archive.ui.ArchiveActionPresenter;
import e.a.b.download.plugin.MediaFileUtils;
import e.a.b.download.plugin.PluginListenerManager;
import app.download.task.Archive;
import app.archive.request.ShareSubmitRequest;
import app.archive.request2.UserArchiveListRequest;
import app.tracking.TrackingEvents;

import java.util.ArrayList;
import java.util.List;

public class ArchiveShareFragment extends ArchiveActionPresenter implements NameCallback, ClickListenerHolder {

    /**
     * Static entry used by the upload callback to reach the private submitShare.
     */
    public static void dispatchShare(ArchiveShareFragment fragment, Archive archive, String shareTitle, String shareDescription, String archiveKey) {
        fragment.submitShare(archive, shareTitle, shareDescription, archiveKey);
    }

    private void submitShare(Archive archive, String shareTitle, String shareDescription, String archiveKey) {
        ShareSubmitRequest request = new ShareSubmitRequest();
        request.setCallback(new ResponseCallback<String>() {
            @Override
            public void onComplete(ApiResponse<String> response) {
                super.onComplete(response);
                // The dialog opened in shareFiles stays up through the upload and is closed here,
                // after the share request ends.
                DialogManager.getInstance().dismissLoading(getActivity(ArchiveShareFragment.this));
            }

            @Override
            public void onError(ApiResponse<String> response) {
                super.onError(response);
                ToastManager.getInstance().showToast(response.message);
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                super.onSuccess(response);
                // 显示分享成功
                ToastManager.getInstance().showToast(response.message);
                // 刷新分享
                PluginListenerManager.getInstance().onName(archive.packageName);
            }
        });
        // The cover is the archive's resolved id, the archive id is archiveTag as a string, and
        // archiveKey is the comma-joined upload path built in uploadFiles.
        request.setShareCover(archive.getResolvedId());
        request.setShareTitle(shareTitle);
        request.setArchiveId(String.valueOf(archive.archiveTag));
        request.setShareDescription(shareDescription);
        request.setArchiveKey(archiveKey);
        request.execute();
    }

    public static Activity getActivity(ArchiveShareFragment fragment) {
        return fragment.activity;
    }

    /**
     * 上传文件后分享
     *
     * @param list        待上传的文件路径
     * @param archive     档案
     * @param title       分享标题
     * @param description 分享描述
     */
    private void uploadFiles(final List<String> list, final Archive archive, final String title, final String description) {
        UploadTask<List<String>> task = new UploadTask<List<String>>() {
            @Override
            public void collectUrls() {
                List<String> urlList = new ArrayList<>();
                // Walks localPaths in order, so the URL list keeps the order of the input file
                // paths.
                for (String key : localPaths) {
                    urlList.add(urlMap.get(key));
                }
                finish(urlList);
            }

            @Override
            public boolean shouldShowLoading() {
                // Returning false keeps the upload task from showing its own dialog, since
                // shareFiles has already shown one.
                return false;
            }
        };
        // 上传分享文件
        task.setContext(activity);
        task.setFilePaths(list);
        task.setCallback(new UploadCallback<List<String>>() {
            @Override
            public void onError(String error) {
                // 异常情况
                ToastManager.getInstance().show(error);
                // On upload failure no share request is made, so the dialog is closed here instead
                // of in submitShare.
                stopLoading();
            }

            @Override
            public void onSuccess(List<String> result) {
                StringBuilder pathBuilder = new StringBuilder();
                if (!result.isEmpty()) {
                    // Each result has its media prefix stripped and is followed by a comma. For
                    // example, "A" and "B" give "A,B,".
                    for (int i = 0; i < result.size(); i++) {
                        pathBuilder.append(MediaFileUtils.stripMediaPrefix(result.get(i)));
                        pathBuilder.append(",");
                    }
                }
                String path;
                if (pathBuilder.length() > 0) {
                    // Drops the trailing comma, so "A,B," becomes "A,B". An empty result list
                    // leaves the builder empty and gives "".
                    path = pathBuilder.substring(0, pathBuilder.length() - 1);
                } else {
                    path = "";
                }

                dispatchShare(ArchiveShareFragment.this, archive, title, description, path);
            }
        });

        task.execute();
    }

    @Override
    public void openDetail(int pos) {
        // Pages come from the user's archive list request and go to the inherited list callback.
        UserArchiveListRequest request = new UserArchiveListRequest();
        request.setPosition(pos);
        request.setCallback(callback);
        request.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        ReloadListenerManager.getInstance().addListener(this);
        PluginListenerManager.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ReloadListenerManager.getInstance().removeListener(this);
        PluginListenerManager.getInstance().removeListener(this);
    }

    @Override
    public void downloadArchive(Archive archive) {
        TrackingEvents.trackUserArchiveDownload();
        // Each action override logs its own tracking event and then runs the inherited behaviour.
        super.downloadArchive(archive);
    }

    @Override
    public void uploadArchive() {
        TrackingEvents.trackUserArchiveUpload();
        super.uploadArchive();
    }

    @Override
    public void playArchive(Archive archive) {
        TrackingEvents.trackUserArchivePlay();
        super.playArchive(archive);
    }

    @Override
    public void launchGame() {
        TrackingEvents.trackUserArchiveLaunch();
        super.launchGame();
    }

    /**
     * 分享文件
     *
     * @param archive          档案
     * @param path             路径
     * @param shareTitle       分享标题
     * @param shareDescription 分享描述
     */
    public void shareFiles(Archive archive, String path, String shareTitle, String shareDescription) {
        TrackingEvents.trackUserArchiveShare();
        showLoading(R.string.dlg_upload_archive_share_ing);

        List<String> list = new ArrayList<>();
        // Only one path is uploaded, although uploadFiles accepts a list.
        list.add(path);

        uploadFiles(list, archive, shareTitle, shareDescription);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRetry() {
        loadData();
        // Reloads the data and then refreshes the presenter, the same order as onReload.
        presenter.refresh();
    }

    @Override
    public void onName(String label) {
        // Every label triggers a full refresh; the label itself is not checked.
        refresh();
    }

    @Override
    public void loadData() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            // Logged-out users get an empty result through the normal result handler, so the list
            // shows its empty state without a network call. hideLoading removes any spinner left
            // from the load.
            resultHandler.handleResult(new ApiResponse.ResultBuilder<Archive>()
                    .setItems(new ArrayList<>())
                    .build());
            hideLoading();
            return;
        }
        super.loadData();
    }

    @Override
    public void onReload() {
        loadData();
        presenter.refresh();
    }
}
