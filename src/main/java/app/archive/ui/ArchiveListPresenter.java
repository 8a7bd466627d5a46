/*
 * Shows one shared archive. loadData fetches it with a ShareDetailRequest keyed by excludeId,
 * keeps the result in selectedArchive and passes it to the view, or reports a load failure.
 * Download, use and praise follow the list presenter's flow, with DetailDownloadTask and
 * DetailDownloadCallback on the download path, so a finished download refreshes the download state
 * and moves on to use. parseArguments has to run before loadData, since the request reads
 * excludeId.
 */
package app.archive.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.ralrivia.base.bean.permission.PermissionBean;

import app.archive.hub.ArchiveIdEventHub;
import app.archive.listener.ArchiveResultAdapter;
import app.archive.listener.PathCallback;
import app.archive.request.ShareDetailRequest;
import app.download.praise.PraiseManager;
import app.download.task.Archive;
import app.floating.plugin.GamePluginHandler;
import app.permission.DataPermissionFragment;
import app.presenter.archive.ArchiveView;
import app.settings.PluginLocator;
import app.archive.use.ArchiveUseDialogs;
import app.permission.PermissionCallback;
import base.mvp.view.CameraPhotoView;
import net.callback.ResponseCallback;
import lib.presenter.BasePresenter;
import e.a.b.download.plugin.OperateType;
import net.response.ApiResponse;

/**
 * Detail presenter for one shared archive. excludeId and userId come from the arguments bundle;
 * praise events only refresh the praise state.
 */
public class ArchiveListPresenter extends BasePresenter<ArchiveView> implements PathCallback {

    /**
     * Sent as the share id in loadData; read from the "exclude_id" argument, and null if that key
     * is absent.
     */
    public String excludeId;
    public String userId;

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_LOADED = 1;

    /**
     * Null until a detail request succeeds; onSuccess stores the response results here before
     * showing them.
     */
    public Archive selectedArchive;

    /**
     * Praise events reach onPraised only while the presenter is registered, from onCreate until
     * onDestroy removes it from the shared hub.
     */
    @Override public void onCreate() {
        super.onCreate();
        ArchiveIdEventHub.getInstance().addListener(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        ArchiveIdEventHub.getInstance().removeListener(this);
    }

    @Override
    public void onPraised(String id) {
        // The id is passed on as it arrives, including null or empty values.
        view.refreshPraise(id);
    }

    public String getExcludeId() {
        return excludeId;
    }

    public String getUserId() {
        return userId;
    }

    public void downloadArchive(Archive archive) {
        final DetailDownloadTask task = new DetailDownloadTask(this, archive);
        // The permission check and the data access request come first. DetailDownloadTask only
        // starts the download, and its callback refreshes the download state and then calls
        // playArchive.
        new PermissionBean().withDefaults().setCallback(new PermissionCallback() {
            @Override public void onCheckPermissionSuccess() throws RemoteException {
                String pkgName = PluginLocator.getInstance().getPluginPackageName();
                DataPermissionFragment.requestDataAccess(getActivityForDownload(ArchiveListPresenter.this),
                        task, true, true, pkgName);
            }
        }).check(activity);
    }

    public void playArchive(final Archive archive) {
        final Runnable task = new Runnable() {
            @Override public void run() {
                // startGame restarts the game plugin with this presenter's activity, like
                // launchGame in the list presenter.
                ArchiveResultAdapter listener = new ArchiveResultAdapter() {
                    @Override public void startGame() {
                        GamePluginHandler.getInstance().restart(getActivityForLaunch(ArchiveListPresenter.this));
                    }
                };
                ArchiveUseDialogs.getInstance().launch(getActivityForPlay(ArchiveListPresenter.this),
                        PluginLocator.getInstance().getPluginPackageName(),
                        archive,
                        OperateType.TYPE_USE, listener);
            }
        };
        new PermissionBean().withDefaults().setCallback(new PermissionCallback() {
            @Override public void onCheckPermissionSuccess() throws RemoteException {
                String pkgName = PluginLocator.getInstance().getPluginPackageName();
                DataPermissionFragment.requestDataAccess(getActivityForPlayPermission(ArchiveListPresenter.this), task, true, true, pkgName);
            }
        }).check(activity);
    }

    /**
     * Null is ignored; the view's praise state changes only when a praise event comes back through
     * onPraised.
     */
    public void praiseArchive(Archive archive) {
        if (archive == null) {
            return;
        }
        PraiseManager.getInstance().praise(activity, archive);
    }

    @Override public void loadData() {
        // The base loadData runs first, then the detail request is sent with whatever excludeId
        // holds.
        super.loadData();
        ShareDetailRequest request = new ShareDetailRequest();
        request.setShareId(excludeId);
        ResponseCallback<Archive> callback = new ResponseCallback<Archive>() {
            @Override public void onFailure(ApiResponse<Archive> response) {
                super.onFailure(response);
                // On failure the loading indicator is finished before refreshList switches the
                // view to its load-failed state.
                getViewForRefresh(ArchiveListPresenter.this).finishLoading();
                ArchiveListPresenter.refreshList(ArchiveListPresenter.this);
            }

            @Override public void onSuccess(ApiResponse<Archive> response) {
                super.onSuccess(response);
                // The field is set before showArchive, which reads it back through
                // getSelectedArchive.
                selectedArchive = response.results;
                getViewForLoad(ArchiveListPresenter.this).finishLoading();
                ((ArchiveView) getViewForLoadFinish(ArchiveListPresenter.this)).showArchive(getSelectedArchive(ArchiveListPresenter.this));
            }
        };
        request.setCallback(callback);
        request.send();
    }

    /**
     * Bundle.getString returns null for a missing key, so absent arguments leave excludeId or
     * userId null.
     */
    @Override public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        excludeId = bundle.getString("exclude_id");
        userId = bundle.getString("user_id");
    }

    /**
     * The static accessors below return the presenter's view or activity. DetailDownloadTask,
     * DetailDownloadCallback and the anonymous callbacks in this class reach those fields through
     * them.
     */
    public static CameraPhotoView getViewForLoad(ArchiveListPresenter presenter) {
        return presenter.view;
    }

    public static CameraPhotoView getViewForLoadFinish(ArchiveListPresenter presenter) {
        return presenter.view;
    }

    public static CameraPhotoView getViewForDownload(ArchiveListPresenter presenter) {
        return presenter.view;
    }

    public static Activity getActivityForDownloadTask(ArchiveListPresenter presenter) {
        return presenter.activity;
    }

    public static Activity getActivityForDownload(ArchiveListPresenter presenter) {
        return presenter.activity;
    }

    public static Activity getActivityForLaunch(ArchiveListPresenter presenter) {
        return presenter.activity;
    }

    public static Activity getActivityForPlay(ArchiveListPresenter presenter) {
        return presenter.activity;
    }

    public static Activity getActivityForPlayPermission(ArchiveListPresenter presenter) {
        return presenter.activity;
    }

    public static CameraPhotoView getViewForRefresh(ArchiveListPresenter presenter) {
        return presenter.view;
    }

    public static Archive getSelectedArchive(ArchiveListPresenter presenter) {
        return presenter.selectedArchive;
    }

    /**
     * Only calls showLoadFailed; loadData's failure path uses it.
     */
    public static void refreshList(ArchiveListPresenter presenter) {
        presenter.showLoadFailed();
    }

    /**
     * Assigns the archive and returns that same reference, null included.
     */
    public static Archive setSelectedArchive(ArchiveListPresenter presenter, Archive archive) {
        presenter.selectedArchive = archive;
        return archive;
    }

}
