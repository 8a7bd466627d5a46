/*
 * Loads maps page by page through MapListRequest and sends each outcome to the matching
 * GameBaseListView handler. The MapAdapter built here reports a tapped map back to onResult, which
 * records the view and opens a MapDetailDialog for that map.
 */
package app.tool.floating.plugin.main.presenter.map;

import app.archive.request.MapListRequest;
import app.callback.result.ResultListener;
import app.download.model.ResourceLink;
import app.floating.dialog.MapDetailDialog;
import app.floating.list.GameBaseListView;
import app.floating.map.MapAdapter;
import core.data.entity.result.ResultBean;
import core.request.callback.ResponseCallback;
import floating.bottom.FloatingBottomAdapter;
import tool.floating.FloatingToolReporter;

import java.util.List;

/**
 * 地图列表：分页加载地图，点击显示地图大图
 */
public class MapPresenter extends GameBaseListView<ResourceLink> implements ResultListener {

    @Override
    public void loadPage(int page) {
        MapListRequest request = new MapListRequest();
        request.setPage(page);
        // Each request outcome has its own handler: onComplete goes to onLoadComplete, onFailure
        // to onLoadFail and onSuccess to onDataLoaded.
        request.setCallback(new ResponseCallback<List<ResourceLink>>() {
            @Override
            public void onComplete(ResultBean<List<ResourceLink>> data) {
                onLoadComplete(data);
            }

            @Override
            public void onFailure(ResultBean<List<ResourceLink>> data) {
                onLoadFail(data);
            }

            @Override
            public void onSuccess(ResultBean<List<ResourceLink>> data) {
                onDataLoaded(data);
            }
        });
        request.execute();
    }

    /**
     * A tapped map opens its image.
     */
    @Override
    public void onResult(ResourceLink mapInfo) {
        FloatingToolReporter.trackMapView();
        MapDetailDialog dialog = new MapDetailDialog(context);
        dialog.setMapInfo(mapInfo);
        dialog.show();
    }

    @Override
    public FloatingBottomAdapter createAdapter() {
        MapAdapter adapter = new MapAdapter();
        // Taps in the list reach onResult only because this object is set as the adapter's
        // listener.
        adapter.setListener(this);
        return adapter;
    }
}
