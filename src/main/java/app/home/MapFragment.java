/*
 * Shows a list of resource links with no dividers and an empty-list message. The adapter reports a
 * tapped link back through onResult, which tracks the click and passes the link to the game
 * selection manager for this activity.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;

import app.ui.list.LinearListFragment;
import core.ui.recycler.ListAdapter;
import app.map.MapAdapter;
import app.download.model.ResourceLink;
import app.callback.result.ResultListener;
import app.main.tool.manager.game.GameSelectManager;
import app.ui.page.ActionFragment;
import app.tracking.TrackingEvents;
import app.presenter.share.ShareLoader;

public class MapFragment extends LinearListFragment<ActionFragment, ResourceLink> implements ShareLoader, ResultListener {

    @Override
    public void onResult(ResourceLink link) {
        TrackingEvents.trackMapItemClick();
        GameSelectManager.getInstance().selectResource(activity, link);
    }

    @Override
    public ListAdapter<ResourceLink> createAdapter() {
        MapAdapter adapter = new MapAdapter();
        // Registering this fragment as the listener is what routes item taps to onResult.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public CharSequence getEmptyMessage() {
        return getString(R.string.data_none);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    public boolean isBackInterceptEnabled() {
        // Returns false unconditionally, so this page never intercepts back.
        return false;
    }

    @Override
    public String getPageName() {
        return "MapFragment";
    }
}
