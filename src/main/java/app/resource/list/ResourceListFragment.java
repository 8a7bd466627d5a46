/*
 * Shows either the user's shared archives or their downloaded archives, chosen each time by
 * presenter.hasMore(). When hasMore is true, openDetail requests the share list and the download,
 * play and share actions log share-list events. When it is false, the download list is requested
 * and download-list events are logged. A deleted archive is removed from the loaded items locally.
 * Logged-out users get an empty list without a request.
 */
package app.resource.list;

import android.os.Bundle;

import app.client.base.event.reload.ReloadListenerManager;
import app.client.base.manager.login.LoginManager;
import net.response.ApiResponse;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.archive.ui.ArchiveActionPresenter;
import app.download.task.Archive;
import app.presenter.archive.ArchivePresenter;
import app.archive.request2.DownloadListRequest;
import app.archive.request2.MyShareListRequest;
import app.tracking.TrackingEvents;

import java.util.ArrayList;
import java.util.List;

public class ResourceListFragment extends ArchiveActionPresenter implements ClickListenerHolder {

    @Override
    public void openDetail(int pos) {
        // False means the download list; true falls through to the share list. The tracking
        // overrides below use the same check.
        if (!presenter.hasMore()) {
            DownloadListRequest request = new DownloadListRequest();
            request.setPosition(pos);
            request.setCallback(callback);
            request.execute();
            return;
        }

        MyShareListRequest request = new MyShareListRequest();
        request.setPosition(pos);
        request.setCallback(callback);
        request.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        ReloadListenerManager.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ReloadListenerManager.getInstance().removeListener(this);
    }

    @Override
    public void deleteArchive(Archive archive, boolean mode) {
        TrackingEvents.trackResourceDelete();
        super.deleteArchive(archive, mode);
    }

    @Override
    public void downloadArchive(Archive archive) {
        if (presenter.hasMore()) {
            TrackingEvents.trackShareListDownload();
        } else {
            TrackingEvents.trackDownloadListDownload();
        }
        super.downloadArchive(archive);
    }

    @Override
    public void playArchive(Archive archive) {
        if (presenter.hasMore()) {
            TrackingEvents.trackShareListPlay();
        } else {
            TrackingEvents.trackDownloadListPlay();
        }
        super.playArchive(archive);
    }

    @Override
    public void onArchiveDeleted(Archive archive) {
        if (archive == null) {
            return;
        }
        // Cast to ArchivePresenter to reach the mutable item list. List.remove(Object) removes
        // only the first element equal to the archive.
        List<Archive> items = ((ArchivePresenter) presenter).getItems();
        if (items == null) {
            return;
        }
        items.remove(archive);
        presenter.notifyChanged();
        if (items.isEmpty()) {
            // The empty state is updated only when the last item is removed.
            updateEmptyState();
        }
    }

    @Override
    public void praiseArchive(Archive archive) {
        if (presenter.hasMore()) {
            // This praise action is logged under the share events of the current list.
            TrackingEvents.trackShareListShare();
        } else {
            TrackingEvents.trackDownloadListShare();
        }
        super.praiseArchive(archive);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRetry() {
        loadData();
        presenter.refresh();
    }

    @Override
    public void loadData() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            // Logged-out users get an empty result and the loading indicator is hidden, without
            // any network call.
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
