/*
 * Paged list of downloadable archives in the floating panel: loadPage fetches one page with
 * DownloadListRequest and routes the three outcomes to the base list's onLoadComplete, onLoadFail
 * and onDataLoaded. Starting an item goes through openItem, which shows a notice for an archive
 * already on disk and otherwise runs onPrepare, which reports the click and then starts the
 * download. A download first needs storage permission, then data access for the plugin package,
 * and only then runs the task. initView and onDestroy pair registration with ArchiveEventHub, so
 * the hub can reach this listener only while the view exists.
 */
package app.floating.list.item;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.ralrivia.base.bean.permission.PermissionBean;

import app.archive.hub.ArchiveEventHub;
import app.archive.listener.ArchiveActionListener;
import app.archive.listener.ArchiveResultAdapter;
import app.archive.listener.ItemSelectListener;
import app.archive.request2.DownloadListRequest;
import app.archive.user.item.ArchiveItemViewHolder;
import app.download.archive.GameArchiveHandler;
import e.a.b.download.plugin.LaunchType;
import e.a.b.download.plugin.MediaFileUtils;
import e.a.b.download.plugin.OperateType;
import app.download.task.Archive;
import floating.bottom.FloatingBottomAdapter;
import app.floating.dialog.UseNoticeDialog;
import app.floating.list.GameBaseListView;
import floating.main.FloatingMainAdapter;
import app.floating.plugin.GamePluginHandler;
import app.permission.DataPermissionFragment;
import app.settings.PluginLocator;
import core.data.entity.result.ResultBean;
import app.permission.PermissionCallback;
import core.request.callback.ResponseCallback;
import tool.floating.FloatingToolReporter;

import java.util.List;

/**
 * 道具列表
 */
public class ItemListPage extends GameBaseListView<Archive> implements ArchiveActionListener, ItemSelectListener {

    @Override
    public void loadPage(int page) {
        DownloadListRequest request = new DownloadListRequest();
        request.setPage(page);
        request.setCallback(new ResponseCallback<List<Archive>>() {

            @Override
            public void onComplete(ResultBean<List<Archive>> data) {
                onLoadComplete(data);
            }

            @Override
            public void onFailure(ResultBean<List<Archive>> data) {
                onLoadFail(data);
            }

            @Override
            public void onSuccess(ResultBean<List<Archive>> data) {
                onDataLoaded(data);
            }
        });
        request.execute();
    }

    /**
     * Starting an item takes the same path as opening it, including the already-downloaded check.
     */
    @Override
    public void onStart(Context context, Archive archiveEntity) {
        openItem(context, archiveEntity);
    }

    /**
     * 清空列表
     */
    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void prepareItem(Archive item) {
        FloatingToolReporter.reportFloatingDownloadListDownload();
    }

    /**
     * The runnable is built first but runs only after storage permission succeeds and
     * DataPermissionFragment grants access. The caller's context drives the download, while the
     * page's own context drives the permission prompts.
     */
    public void startDownload(Context context, Archive item) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 不处理结果
                ArchiveResultAdapter adapter = new ArchiveResultAdapter() {
                    @Override
                    public void onDownloadSuc() {

                    }
                };
                // Targets the plugin package from PluginLocator, with the download type and
                // floating launch type.
                GameArchiveHandler.getInstance().startDownload(context,
                        PluginLocator.getInstance().getPluginPackageName(),
                        item, OperateType.TYPE_DOWN, LaunchType.TYPE_FLOATING, adapter);
            }
        };
        new PermissionBean().storage()
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        DataPermissionFragment.requestDataAccess(ItemListPage.this.context, runnable,
                                true, true, PluginLocator.getInstance().getPluginPackageName());
                    }
                }).request(this.context);
    }

    /**
     * 已下载时弹出提示，否则开始下载
     */
    public void openItem(Context context, Archive item) {
        // The same MediaFileUtils check backs isDownloaded, so the notice appears exactly when the
        // list treats the item as downloaded. Confirming the notice reports the game closed
        // through GamePluginHandler and starts no second download.
        if (MediaFileUtils.isDownloaded(item)) {
            UseNoticeDialog dialog = new UseNoticeDialog(context);
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GamePluginHandler.getInstance().onGameClosed();
                }
            });
            dialog.show();
        } else {
            onPrepare(context, item);
        }
    }

    /**
     * prepareItem runs before startDownload, so the report is sent even if a permission is later
     * refused. Subclasses change only the report.
     */
    @Override
    public void onPrepare(Context context, Archive item) {
        prepareItem(item);
        startDownload(context, item);
    }

    @Override
    public void onRetry(Context context, Archive item) {

    }

    @Override
    public void onFinish(Archive item) {

    }

    @Override
    public void onStatus(Archive item, ArchiveItemViewHolder view) {

    }

    @Override
    public void onRemove(Archive item) {

    }

    @Override
    public boolean isPraised(Archive item) {
        // Never reports an item as praised.
        return false;
    }

    @Override
    public boolean isDownloaded(Archive item) {
        // True once the item's file is downloaded.
        return MediaFileUtils.isDownloaded(item);
    }

    @Override
    public void onPraise(Archive item) {

    }

    /**
     * UploadItemsPage overrides this to return false.
     */
    public boolean isDownloadList() {
        return true;
    }

    /**
     * Hands this page to the adapter as its delegate.
     */
    @Override
    public FloatingBottomAdapter createAdapter() {
        FloatingMainAdapter adapter = new FloatingMainAdapter();
        adapter.setDelegate(this);
        return adapter;
    }

    /**
     * Repaints only when the changed archive is among the loaded items, matched by Archive
     * equality. A change to an unlisted archive causes no redraw.
     */
    @Override
    public void onSelect(Archive entity) {
        if (items.contains(entity)) {
            // 刷新列表
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters after the base teardown, matching the registration made in initView. Without
     * this, the hub's registration would stay in place after the view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ArchiveEventHub.getInstance().removeListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ArchiveEventHub.getInstance().addListener(this);
    }

}
