/*
 * Grid of BookCategory results filtered by a category keyword. search stores the keyword and
 * restarts loading, and each loadPage sends the current keyword as the category of a
 * CookBookListRequest for the requested page. Results reach the base list through the three
 * callbacks. An entry passed to onEntityReady is reported and opened by GameDialogManager with the
 * floating launch type.
 */
package app.floating.list.search;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.archive.manager.GameDialogManager;
import app.archive.request.tool.CookBookListRequest;
import app.callback.entity.EntityConsumer;
import e.a.b.download.plugin.LaunchType;
import floating.bottom.FloatingBottomAdapter;
import floating.encyclopedia.FloatingGoodsAdapter;
import app.floating.list.GameBaseListView;
import app.story.book.BookCategory;
import core.data.entity.result.ResultBean;
import core.request.callback.ResponseCallback;
import tool.floating.FloatingToolReporter;

import java.util.List;

/**
 * 分类搜索列表
 */
public class KeywordListPage extends GameBaseListView<BookCategory> implements EntityConsumer {

    /**
     * 列表分列数量
     */
    public static final int SPAN_COUNT = 3;

    /**
     * Read by every loadPage call, so changing it without a refresh affects only pages fetched
     * afterwards. It is null until first set.
     */
    public String keyword;

    @Override
    public void loadPage(int page) {
        CookBookListRequest request = new CookBookListRequest();
        request.setPage(page);
        request.setCookCategory(keyword);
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
        request.execute();
    }

    @Override
    public void onEntityReady(BookCategory data) {
        FloatingToolReporter.reportFloatingRecipeClick();
        GameDialogManager.getInstance().load(context, data, LaunchType.TYPE_FLOATING);
    }

    public void search(String keyword) {
        // Only a non-empty keyword is reported, but an empty or null one still replaces the stored
        // keyword and refreshes the list.
        if (!TextUtils.isEmpty(keyword)) {
            FloatingToolReporter.reportFloatingRecipeSearch();
        }
        setKeyword(keyword);
        startRefresh();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    // 悬浮窗适配器
    @Override
    public FloatingBottomAdapter createAdapter() {
        FloatingGoodsAdapter adapter = new FloatingGoodsAdapter();
        adapter.setDelegate(this);
        return adapter;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it satisfies the base return type while
     * laying items out SPAN_COUNT across.
     */
    @Override
    public LinearLayoutManager createLayoutManager() {
        return new GridLayoutManager(context, SPAN_COUNT);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    /**
     * Twelve items per page make four full rows at three columns, so every full page ends on a
     * complete row.
     */
    @Override
    public int getPageSize() {
        return 12;
    }
}
