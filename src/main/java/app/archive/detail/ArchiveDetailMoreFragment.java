/*
 * Reuses the archive list as the detail page's More tab; isDetailMode is true, so onStartPage
 * turns on the presenter's mine-only flag, and it has its own empty text.
 */
package app.archive.detail;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.archive.ArchiveListFragment;

public class ArchiveDetailMoreFragment extends ArchiveListFragment {

	@Override
	public String getPageName() {
		return "ArchiveDetailMoreFragment";
	}

	@Override
	public boolean isDetailMode() {
		return true;
	}

	@Override
	public CharSequence getEmptyMessage() {
		return App.getAppInstance().getString(R.string.archive_detail_empty);
	}
}
