/*
 * Handles user actions on a list of archives shown by an ArchivePresenter view. Download, use and
 * upload each pass through the same two-step gate: a PermissionBean check on the activity, then
 * DataPermissionFragment.requestDataAccess for the plugin package, which is handed a Runnable
 * holding the actual work. Downloading goes through ArchiveDownloadTask and
 * ArchiveDownloadCallback. That callback's success path calls playArchive, so a finished download
 * leads into the use flow and its own permission check. The presenter stays registered with the
 * shared ArchiveIdEventHub from onCreate until onDestroy.
 */
package app.archive.ui;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralrivia.base.bean.permission.PermissionBean;
import com.ralrivia.toca.R;

import java.util.List;

import app.archive.hub.ArchiveIdEventHub;
import app.archive.listener.ArchiveResultAdapter;
import app.archive.listener.PathCallback;
import app.archive.request.ShareDeleteRequest;
import app.archive.detail.ArchiveDetailFragment;
import app.archive.use.ArchiveUseDialogs;
import app.archive.clean.ArchiveCleaner;
import app.download.praise.PraiseManager;
import app.download.task.Archive;
import app.floating.plugin.GamePluginHandler;
import app.permission.DataPermissionFragment;
import app.presenter.archive.ArchivePresenter;
import app.settings.PluginLocator;
import e.a.b.download.plugin.OperateType;
import app.permission.PermissionCallback;
import base.mvp.view.CameraPhotoView;
import net.callback.ResponseCallback;
import app.client.base.list.presenter.ListPresenter;
import app.modules.base.utils.ToastManager;
import net.response.ApiResponse;

/**
 * Actions on a list of archives: open detail, delete, download, use, upload and praise. Praise
 * events raise the matching archive's zanCount.
 */
public class ArchiveActionPresenter extends ListPresenter<ArchivePresenter, Archive> implements PathCallback {

    /**
     * Registering here and removing in onDestroy keeps the singleton hub from calling into a
     * presenter that has been destroyed.
     */
    @Override public void onCreate() {
        super.onCreate();
        ArchiveIdEventHub.getInstance().addListener(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        ArchiveIdEventHub.getInstance().removeListener(this);
    }

    /**
     * An empty id is ignored. Otherwise only the first archive whose resolved id equals it
     * gets zanCount + 1, and then the view refreshes.
     */
    @Override
    public void onPraised(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<Archive> archives = view.getItems();
        for (Archive shareItem : archives) {
            // Example: with items whose resolved ids are a, b, b and id b, only the second item
            // changes, say from 3 to 4. The loop stops before the third item, and if nothing
            // matches, notifyChanged is never called.
            if (TextUtils.equals(shareItem.getResolvedId(), id)) {
                shareItem.zanCount += 1;
                view.notifyChanged();
                break;
            }
        }
    }

    /**
     * A null archive does nothing; otherwise the detail screen is started with the archive's
     * userId and archiveKey.
     */
    public void openDetail(Archive archive) {
        if (archive == null) {
            return;
        }
        ArchiveDetailFragment.start(activity, archive.userId, archive.archiveKey);
    }

    /**
     * Empty here; deleteArchive calls it only from the success callback, before the success toast.
     */
    public void onArchiveDeleted(Archive archive) {
    }

    public void deleteArchive(final Archive archive, final boolean firstDelete) {
        // The loading dialog appears before the request is built and is hidden only in the
        // callback's onFinish; a failure shows the response message as a toast.
        showLoading(getString(R.string.dlg_archive_del_ing));
        ShareDeleteRequest shareDeleteRequest = new ShareDeleteRequest();
        ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
            @Override public void onFinish(ApiResponse response) {
                hideLoading();
            }

            @Override public void onFailure(ApiResponse response) {
                ToastManager.getInstance().show(response.message);
            }

            @Override public void onSuccess(ApiResponse response) {
                onArchiveDeleted(archive);
                ToastManager.getInstance().show(R.string.toast_archive_del_success);
            }
        };
        shareDeleteRequest.setCallback(responseCallback);
        // With firstDelete true, deleteShare is called on the request before the share id is set;
        // with false, only the share id is set before sending.
        if (firstDelete) {
            shareDeleteRequest.deleteShare();
        }
        shareDeleteRequest.setShareId(archive.archiveKey);
        shareDeleteRequest.send();
    }

    public void downloadArchive(Archive archive) {
        final ArchiveDownloadTask task = new ArchiveDownloadTask(this, archive);
        // The task is created before the check, but it is only referenced inside
        // onCheckPermissionSuccess, where it is passed to requestDataAccess.
        new PermissionBean().withDefaults().setCallback(new PermissionCallback() {
            @Override public void onCheckPermissionSuccess() throws RemoteException {
                String pkgName = PluginLocator.getInstance().getPluginPackageName();
                DataPermissionFragment.requestDataAccess(getActivityForDeletePermission(ArchiveActionPresenter.this), task, true, true, pkgName);
            }
        }).check(activity);
    }

    /**
     * Returns the presenter's activity; downloadArchive's permission callback uses it as the
     * activity for the data access request.
     */
    public static Activity getActivityForDeletePermission(ArchiveActionPresenter presenter) {
        return presenter.activity;
    }

    public void uploadArchive() {
        // view.getItems() is read inside the task, so the uploaded list is whatever the view holds
        // when the task runs, not when uploadArchive was called. The uploadSuccess override does
        // nothing.
        final Runnable task = new Runnable() {
            @Override public void run() {
                ArchiveResultAdapter listener = new ArchiveResultAdapter() {
                    @Override public void uploadSuccess() {
                    }
                };
                ArchiveCleaner.getInstance().enqueueUpload(getActivityForUpload(ArchiveActionPresenter.this),
                        PluginLocator.getInstance().getPluginPackageName(),
                        view.getItems(),
                        OperateType.TYPE_UPLOAD, listener);
            }
        };
        new PermissionBean().withDefaults().setCallback(new PermissionCallback() {
            @Override public void onCheckPermissionSuccess() throws RemoteException {
                String pkgName = PluginLocator.getInstance().getPluginPackageName();
                DataPermissionFragment.requestDataAccess(getActivityForUploadPermission(ArchiveActionPresenter.this), task, true, true, pkgName);
            }
        }).check(activity);
    }

    public void playArchive(final Archive archive) {
        // When the use dialog reports startGame, launchGame restarts the game plugin on this
        // presenter's activity.
        final Runnable task = new Runnable() {
            @Override public void run() {
                ArchiveResultAdapter listener = new ArchiveResultAdapter() {
                    @Override public void startGame() {
                        launchGame();
                    }
                };
                ArchiveUseDialogs.getInstance().launch(getActivityForPlay(ArchiveActionPresenter.this),
                        PluginLocator.getInstance().getPluginPackageName(),
                        archive,
                        OperateType.TYPE_USE, listener);
            }
        };
        new PermissionBean().withDefaults().setCallback(new PermissionCallback() {
            @Override public void onCheckPermissionSuccess() throws RemoteException {
                String pkgName = PluginLocator.getInstance().getPluginPackageName();
                DataPermissionFragment.requestDataAccess(getActivityForPlayPermission(ArchiveActionPresenter.this), task, true, true, pkgName);
            }
        }).check(activity);
    }

    public static Activity getActivityForPlayPermission(ArchiveActionPresenter presenter) {
        return presenter.activity;
    }

    /**
     * A null archive is skipped; zanCount is not changed here and only moves in onPraised.
     */
    public void praiseArchive(Archive archive) {
        if (archive == null) {
            return;
        }
        PraiseManager.getInstance().praise(activity, archive);
    }

    public void launchGame() {
        GamePluginHandler.getInstance().restart(activity);
    }

    /**
     * ArchiveDownloadTask calls this to get the activity it passes to GameArchiveHandler.
     */
    public static Activity getActivityForDownload(ArchiveActionPresenter presenter) {
        return presenter.activity;
    }

    public static Activity getActivityForPlay(ArchiveActionPresenter presenter) {
        return presenter.activity;
    }

    public static Activity getActivityForUpload(ArchiveActionPresenter presenter) {
        return presenter.activity;
    }

    public static Activity getActivityForUploadPermission(ArchiveActionPresenter presenter) {
        return presenter.activity;
    }

    public static CameraPhotoView getViewForUpload(ArchiveActionPresenter presenter) {
        return presenter.view;
    }

    /**
     * ArchiveDownloadCallback casts this view to ArchivePresenter to refresh one row by hash key.
     */
    public static CameraPhotoView getPresenterView(ArchiveActionPresenter presenter) {
        return presenter.view;
    }

}
