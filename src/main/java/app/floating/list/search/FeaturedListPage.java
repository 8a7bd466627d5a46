/*
 * Featured list page in the floating panel: loadPage requests BookCategory entries with
 * EggListRequest and forwards the three outcomes to the base list. The adapter is given this page
 * as its delegate. An entry handed to onEntityReady is reported and then opened through
 * ArchiveManager with the floating launch type.
 */
package app.floating.list.search;

import android.view.View;

import app.archive.manager.ArchiveManager;
import app.archive.request.tool.EggListRequest;
import app.callback.entity.EntityConsumer;
import e.a.b.download.plugin.LaunchType;
import floating.bottom.FloatingBottomAdapter;
import floating.encyclopedia.FloatingEncyclopediaAdapter;
import app.floating.list.GameBaseListView;
import app.story.book.BookCategory;
import core.data.entity.result.ResultBean;
import core.request.callback.ResponseCallback;
import tool.floating.FloatingToolReporter;

import java.util.List;

/**
 * 精选列表
 */
public class FeaturedListPage extends GameBaseListView<BookCategory> implements EntityConsumer {

    @Override
    public void loadPage(int page) {
        EggListRequest request = new EggListRequest();
        request.setCallback(new ResponseCallback<List<BookCategory>>() {
            @Override
            public void onComplete(ResultBean<List<BookCategory>> data) {
                onLoadComplete(data);
            }

            @Override
            public void onFailure(ResultBean<List<BookCategory>> data) {
                onLoadFail(data);
            }

            @Override
            public void onSuccess(ResultBean<List<BookCategory>> data) {
                onDataLoaded(data);
            }
        });
        request.setPage(page);
        request.execute();
    }

    /**
     * Reports the view before handing the entry to ArchiveManager, so the count is recorded
     * whatever the load does.
     */
    @Override
    public void onEntityReady(BookCategory data) {
        FloatingToolReporter.reportFloatingEggView();
        ArchiveManager.getInstance().load(context, data, LaunchType.TYPE_FLOATING);
    }

    // 悬浮窗适配器
    @Override
    public FloatingBottomAdapter createAdapter() {
        FloatingEncyclopediaAdapter adapter = new FloatingEncyclopediaAdapter();
        adapter.setDelegate(this);
        return adapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // 无间距
        recyclerView.setDividerHeight(0.0F);
    }

}
