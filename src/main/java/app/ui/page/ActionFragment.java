/*
 * List presenter whose showActionDialog loads one page of map-list data. The other overrides only
 * call their super methods.
 */
package app.ui.page;

import android.os.Bundle;

import app.archive.request.MapListRequest;
import app.download.model.ResourceLink;
import app.presenter.share.ShareLoader;
import app.client.base.list.presenter.ListPresenter;

public class ActionFragment extends ListPresenter<ShareLoader, ResourceLink> {

    @Override
    public void showActionDialog(int position) {
        // The position is used as the page number, and results go to listCallback from
        // ListPresenter.
        MapListRequest request = new MapListRequest();
        request.setPage(position);
        request.setCallback(listCallback);
        request.execute();
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }
}
