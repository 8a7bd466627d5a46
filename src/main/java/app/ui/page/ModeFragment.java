/*
 * Presenter that reads a display type (0, 1 or 2) from its start bundle and exposes it.
 */
package app.ui.page;

import android.os.Bundle;

import app.presenter.share.ShareView;
import lib.presenter.BasePresenter;

public class ModeFragment extends BasePresenter<ShareView> {
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    public int type = TYPE_SECOND;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The TYPE_SECOND initializer is overwritten here: a missing key gives TYPE_FIRST, not the
        // field's initial value.
        this.type = savedInstanceState.getInt("type", TYPE_FIRST);
    }

    public int getType() {
        return type;
    }
}
