/*
 * Variant of the archive list that loads with UserArchiveListRequest and uploads. Each successful
 * load replaces selectedItems with that page's results before the base list consumes them. upload
 * hands that list to ArchiveCleaner as an upload task after the same storage-permission and
 * data-access chain the parent uses for downloads. The page also registers with
 * PluginListenerManager as a NameCallback, so a name notification triggers a refresh.
 */
package app.floating.list.item;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.ralrivia.base.bean.permission.PermissionBean;

import app.archive.clean.ArchiveCleaner;
import app.archive.listener.ArchiveResultAdapter;
import app.archive.listener.NameCallback;
import app.archive.request2.UserArchiveListRequest;
import e.a.b.download.plugin.LaunchType;
import e.a.b.download.plugin.OperateType;
import e.a.b.download.plugin.PluginListenerManager;
import app.download.task.Archive;
import app.permission.DataPermissionFragment;
import app.settings.PluginLocator;
import core.data.entity.result.ResultBean;
import app.permission.PermissionCallback;
import core.request.callback.ResponseCallback;
import net.response.ApiResponse;
import tool.floating.FloatingToolReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传道具
 */
public class UploadItemsPage extends ItemListPage implements NameCallback {

    /**
     * Filled only in loadPage's onSuccess, where it is cleared and refilled with that page's
     * results. upload sends the whole list.
     */
    public List<Archive> selectedItems = new ArrayList<>();

    @Override
    public void onDataLoaded(ApiResponse<List<Archive>> data) {
        page = 1;
        super.onDataLoaded(data);
    }

    @Override
    public void loadPage(int page) {
        UserArchiveListRequest request = new UserArchiveListRequest();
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
                // 保存当前数据
                selectedItems.clear();
                // Because the list is cleared first, a later page replaces what upload will send
                // rather than adding to it. For example, after page 2 loads, only page 2's
                // archives remain.
                selectedItems.addAll(data.results);
                onDataLoaded(data);
            }
        });
        request.execute();
    }

    @Override
    public void prepareItem(Archive item) {
        FloatingToolReporter.reportFloatingArchiveListDownload();
    }

    /**
     * 上传存档
     */
    public void upload(Context context) {
        // The upload report is sent before any permission check, so it counts attempts even when
        // access is refused.
        FloatingToolReporter.reportFloatingArchiveUpload();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 不处理结果
                ArchiveResultAdapter adapter = new ArchiveResultAdapter() {
                    @Override
                    public void onDownloadSuc() {
                    }
                };
                // Passes the selectedItems list itself, holding whatever the latest load put there
                // by the time the runnable runs.
                ArchiveCleaner.getInstance().enqueueTask(context, "com.tocaboca.tocalifeworld", selectedItems,
                        OperateType.TYPE_UPLOAD, LaunchType.TYPE_FLOATING, adapter);
            }
        };
        new PermissionBean().storage()
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        DataPermissionFragment.requestDataAccess(UploadItemsPage.this.context, runnable,
                                true, true, PluginLocator.getInstance().getPluginPackageName());
                    }
                }).request(this.context);
    }

    /**
     * Unlike the parent, this always repaints, whether or not the archive is in the list.
     */
    @Override
    public void onSelect(Archive entity) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Any name notification reloads through startRefresh, and a successful load then replaces
     * selectedItems.
     */
    @Override
    public void onName(String name) {
        startRefresh();
    }

    /**
     * Removes the plugin listener after the parent has already left ArchiveEventHub, mirroring the
     * two registrations in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginListenerManager.getInstance().removeListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        PluginListenerManager.getInstance().addListener(this);
    }

    @Override
    public boolean isDownloadList() {
        return false;
    }
}
