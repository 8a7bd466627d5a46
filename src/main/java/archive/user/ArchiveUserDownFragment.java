/*
 * Shows a list of archives under a header inflated from getUserHeaderLayoutId, and the header
 * reflects the login state and whether the list is empty. The share subclass reuses this class
 * with a different header and with hasMore returning true. onRemove uses that difference to tell
 * the two apart for tracking.
 */
package archive.user;

import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.archive.ArchiveBaseListFragment;
import core.app.tool.widget.archive.user.ArchiveUserDownHeader;
import app.download.task.Archive;
import app.resource.list.ResourceListFragment;
import app.tracking.TrackingEvents;
import app.client.base.manager.login.LoginManager;

public class ArchiveUserDownFragment extends ArchiveBaseListFragment<ResourceListFragment> {
    public ArchiveUserDownHeader header;

    @Override
    public void loadData() {
        super.loadData();
        refresh();
    }

    @Override
    public void refresh() {
        // When logged out, the loading indicator is hidden and the header switches to its
        // logged-out state.
        if (LoginManager.getInstance().isLogin()) {
            header.showLoggedIn();
        } else {
            hideLoading();
            header.showLoggedOut();
        }
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        // A null list counts as empty.
        header.setEmpty(items == null || items.isEmpty());
    }

    @Override
    public void onRemove(Archive data) {
        // hasMore is false here and true in the share subclass, so this picks which removal event
        // to record.
        if(hasMore()){
            TrackingEvents.trackShareArchiveRemove();
        }else {
            TrackingEvents.trackDownArchiveRemove();
        }
        super.onRemove(data);
    }

    @Override
    public CharSequence getEmptyMessage() {
        return App.getAppInstance().getString(R.string.data_none);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View root) {
        super.onViewCreated(inflater, root);
        // Inflated without a parent and added as a list header; subclasses swap it by overriding
        // getUserHeaderLayoutId.
        header = (ArchiveUserDownHeader) inflater.inflate(getUserHeaderLayoutId(), null);
        recyclerView.addHeader(header);
    }

    @Override
    public boolean shouldShowHeader() {
        return true;
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    public  int getUserHeaderLayoutId() {
        return R.layout.layout_main_archive_user_down_header;
    }

    @Override
    public String getPageName() {
        return "ArchiveUserDownFragment";
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
