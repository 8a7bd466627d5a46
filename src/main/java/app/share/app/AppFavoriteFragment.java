/*
 * Lists book categories filtered by a keyword that is sent as the cook category of each request,
 * so setKeyword must be called before loading. Paging is off and the page size is 12. collectApp
 * hands a chosen entry to the game dialog manager with the app launch type.
 */
package app.share.app;

import android.os.Bundle;

import app.client.base.list.presenter.ListPresenter;
import app.archive.manager.GameDialogManager;
import e.a.b.download.plugin.LaunchType;
import app.story.book.BookCategory;
import app.presenter.detail.DetailCallback;
import app.archive.request.tool.CookBookListRequest;

public class AppFavoriteFragment extends ListPresenter<DetailCallback, BookCategory> {

    /**
     * Read on every request, so a change takes effect on the next load.
     */
    public String keyword;

    @Override
    public void openDetail(int pos) {
        CookBookListRequest request = new CookBookListRequest();
        request.setPosition(pos);
        request.setCookCategory(keyword);
        request.setCallback(callback);
        request.execute();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void collectApp(BookCategory book) {
        if (book == null) {
            return;
        }
        // A null book returns before reaching this call.
        GameDialogManager.getInstance().load(activity, book, LaunchType.TYPE_APP);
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
