/*
 * Lists book categories that match a keyword. openDetail sends the current keyword as the query of
 * each list request, so setKeyword must be called before loading. Paging is turned off and the
 * page size is 12. saveApp opens the item dialog for a chosen entry with the app launch type.
 */
package app.share.app;

import android.os.Bundle;

import app.client.base.list.presenter.ListPresenter;
import app.archive.manager.ItemDialogManager;
import e.a.b.download.plugin.LaunchType;
import app.story.book.BookCategory;
import app.presenter.detail.DetailLoader;
import app.archive.request.tool.ObjectListRequest;

public class AppDownloadFragment extends ListPresenter<DetailLoader, BookCategory> {

    /**
     * Read on every request, so a change takes effect on the next load.
     */
    public String keyword;

    @Override
    public void openDetail(int pos) {
        ObjectListRequest request = new ObjectListRequest();
        request.setPosition(pos);
        request.setQuery(keyword);
        request.setCallback(callback);
        request.execute();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void saveApp(BookCategory book) {
        if (book == null) {
            return;
        }
        // A null book returns before reaching this call.
        ItemDialogManager.getInstance().openById(this.activity, book, LaunchType.TYPE_APP, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public boolean supportsPaging() {
        // Paging is reported as unsupported, while getPageSize still returns 12.
        return false;
    }

    @Override
    public int getPageSize() {
        return 12;
    }
}
