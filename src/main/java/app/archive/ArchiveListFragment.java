/*
 * Shows an archive list, either for browsing or for search results, driven by
 * ArchiveSearchPresenter. onStartPage sets the presenter's mine-only flag from isDetailMode.
 * search resets the list and restarts loading, and getEmptyMessage picks its text from whether a
 * search type is set.
 */
package app.archive;

import android.text.TextUtils;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.archive.ui.ArchiveSearchPresenter;

/**
 * Archive 列表, 也用于搜索结果
 */
public class ArchiveListFragment extends ArchiveBaseListFragment<ArchiveSearchPresenter> {

	@Override
	public String getPageName() {
		return "ArchiveListFragment";
	}

	@Override
	public boolean shouldShowHeader() {
		return false;
	}

	@Override
	public void onStartPage() {
		super.onStartPage();
		presenter.setMineOnly(isDetailMode());
	}

	public boolean isDetailMode() {
		return false;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	public void search(String keyword) {
		// TextUtils.equals also treats two nulls as equal, so submitting "cat" twice clears and
		// reloads the list only the first time.
		if (!TextUtils.equals(keyword,presenter.getKeyword())) {
			presenter.setKeyword(keyword);
			items.clear();
			adapter.notifyDataSetChanged();
			onStartPage();
		}
	}

	@Override
	public CharSequence getEmptyMessage() {
		CharSequence msg = "";
		if (!presenter.hasSearchType()) {
			msg = App.getAppInstance().getString(R.string.data_none);
		} else {
			msg = App.getAppInstance().getString(R.string.data_search_none);
		}
		return msg;
	}
}
