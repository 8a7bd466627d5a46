/*
 * Presenter state for filtering: a keyword, filled from the "keyword" argument when arguments are
 * parsed, and an integer sort type that starts at 0. Both have plain getters and setters, and the
 * class also holds two sort option names.
 */
package app.archive.ui;

import android.os.Bundle;

import base.mvp.view.CameraPhotoView;
import lib.presenter.BasePresenter;

public class ArchiveFilterFragment extends BasePresenter<CameraPhotoView> {

    @Override public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        keyword = bundle.getString("keyword");
    }

    public static final String[] SORT_OPTIONS = { "zan", "new" };
    public int sortType = 0;
    public String keyword;

    public String getKeyword() {
        return keyword;
    }

    public int getSortType() {
        return sortType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

}
