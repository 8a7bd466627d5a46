/*
 * Lists book categories from an unfiltered list request, with paging turned off and the page size
 * left to ListPresenter. shareApp passes a chosen entry to the archive manager with the app launch
 * type.
 */
package app.share.app;

import android.os.Bundle;

import app.client.base.list.presenter.ListPresenter;
import app.archive.manager.ArchiveManager;
import e.a.b.download.plugin.LaunchType;
import app.story.book.BookCategory;
import app.presenter.detail.DetailPresenter;
import app.archive.request.tool.EggListRequest;

public class AppShareFragment extends ListPresenter<DetailPresenter, BookCategory> {

    @Override
    public void openDetail(int pos) {
        EggListRequest request = new EggListRequest();
        // Only the position is set; no keyword or filter is sent.
        request.setPosition(pos);
        request.setCallback(callback);
        request.execute();
    }

    public void shareApp(BookCategory book) {
        if (book == null) {
            return;
        }
        // A null book returns before reaching this call.
        ArchiveManager.getInstance().load(activity, book, LaunchType.TYPE_APP);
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
        return false;
    }
}
