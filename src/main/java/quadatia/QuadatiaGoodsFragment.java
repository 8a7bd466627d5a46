/*
 * Fills a GoodsAdapter grid with BookCategory entries loaded through the presenter. search sets
 * the presenter keyword and then runs loadData again; reload runs loadData alone and leaves the
 * keyword as it was. QuadatiaFragment calls search when its box submits while this tab is shown,
 * and calls reload when refreshing.
 */
package quadatia;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrivia.toca.R;

import app.callback.entity.EntityConsumer;
import app.encyclopedia.GoodsAdapter;
import app.presenter.detail.DetailLoader;
import app.share.app.AppDownloadFragment;
import app.story.book.BookCategory;
import app.tracking.TrackingEvents;
import app.ui.list.LinearListFragment;
import core.ui.recycler.ListAdapter;

/**
 * Goods tab of QuadatiaFragment. It is a four-column grid that supports keyword search, and
 * tapping an entry calls presenter.saveApp.
 */
public class QuadatiaGoodsFragment extends LinearListFragment<AppDownloadFragment, BookCategory> implements DetailLoader, EntityConsumer {
    @Override
    public ListAdapter<BookCategory> createAdapter() {
        GoodsAdapter adapter = new GoodsAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // Four spans per row; GridLayoutManager is a LinearLayoutManager subclass, so it satisfies
        // the return type.
        return new GridLayoutManager(this.activity, 4);
    }

    @Override
    public CharSequence getEmptyMessage() {
        return getString(R.string.data_none);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View root) {
        super.onViewCreated(inflater,root);
        // Zero divider height so the cells touch.
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    public boolean hasPendingData() {
        return false;
    }

    public void reload() {
        // Any keyword from an earlier search stays in effect.
        loadData();
    }

    public void search(String keyword) {
        TrackingEvents.trackGoodsSearch();
        // Setting the keyword first makes the following load filter by it; clearing the parent's
        // box arrives here as an empty string.
        presenter.setKeyword(keyword);
        loadData();
    }

    @Override
    public void onEntityReady(BookCategory data) {
        TrackingEvents.trackGoodsClick();
        presenter.saveApp(data);
    }

    @Override
    public String getPageName() {
        return "QuadatiaGoodsFragment";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_recycleview;
    }
}
