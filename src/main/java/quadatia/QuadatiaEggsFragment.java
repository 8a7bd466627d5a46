/*
 * A linear list of BookCategory entries drawn by EggAdapter, with no dividers and no search.
 * Tapping an entry records a click event and passes the entry to presenter.shareApp.
 */
package quadatia;

import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;

import app.callback.entity.EntityConsumer;
import app.encyclopedia.EggAdapter;
import app.presenter.detail.DetailPresenter;
import app.share.app.AppShareFragment;
import app.story.book.BookCategory;
import app.tracking.TrackingEvents;
import app.ui.list.LinearListFragment;
import core.ui.recycler.ListAdapter;

public class QuadatiaEggsFragment extends LinearListFragment<AppShareFragment,BookCategory> implements DetailPresenter, EntityConsumer {
    @Override
    public ListAdapter<BookCategory> createAdapter() {
        EggAdapter adapter = new EggAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public CharSequence getEmptyMessage() {
        return getString(R.string.data_none);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View root) {
        super.onViewCreated(inflater,root);
        // Divider height 0 lets items sit flush.
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    public boolean hasPendingData() {
        return false;
    }

    /**
     * Called by QuadatiaFragment when this tab is the visible one. It re-runs the full load.
     */
    public void reload() {
        loadData();
    }

    @Override
    public void onEntityReady(BookCategory data) {
        TrackingEvents.trackEggClick();
        // Tracking runs before the presenter call, so the click is recorded even if sharing
        // throws.
        presenter.shareApp(data);
    }

    @Override
    public String getPageName() {
        return "QuadatiaEggsFragment";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_recycleview;
    }
}
