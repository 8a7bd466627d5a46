/*
 * Gives archive list screens a shared base in which the fragment is both the list and the item
 * listener of its own adapter. createAdapter builds an ArchiveDownAdapter from shouldShowHeader
 * and hasMore and registers this fragment as its listener, so row callbacks come back into the
 * methods below and are handed to the presenter. Rows report their holders through onStatus, which
 * fills the loaders map. refreshItem later looks a key up there and redraws that one row. Praise
 * and download state are read from PraiseManager and MediaFileUtils rather than asked of the
 * presenter.
 */
package app.archive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;

import app.archive.ui.ArchiveActionPresenter;
import app.archive.listener.ArchiveActionListener;
import app.presenter.archive.ArchivePresenter;
import app.download.task.Archive;
import archive.user.item.ArchiveDownAdapter;
import app.archive.user.item.ArchiveItemViewHolder;
import app.download.praise.PraiseManager;
import e.a.b.download.plugin.MediaFileUtils;
import app.dialog.TwoButtonNoticeDialog;
import app.ui.list.LinearListFragment;
import core.ui.recycler.ListAdapter;
import app.modules.base.helper.DialogManager;
import app.client.base.manager.login.LoginManager;
import e.a.b.g.login.LoginFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Base archive list that is also the listener for its own adapter. Item callbacks are passed to
 * the presenter: start plays, prepare downloads, praise likes, remove opens detail, finish asks
 * before deleting.
 */
public abstract class ArchiveBaseListFragment<Presenter extends ArchiveActionPresenter>
		extends LinearListFragment<Presenter, Archive> implements ArchivePresenter, ArchiveActionListener {


	/**
	 * The result also goes to setShowStatus in createAdapter and to deleteArchive in onFinish, so
	 * an override changes both at once.
	 */
	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_recycleview;
	}

	/**
	 * Passed to setShowDelete in createAdapter, so it decides whether rows get the delete option.
	 */
	public boolean shouldShowHeader() {
		return false;
	}

	@Override
	public void refresh() {
	}

	/**
	 * Maps an archive's hash key to the last holder reported for it, so refreshItem can refresh that
	 * row. A later report for the same key replaces the earlier holder.
	 */
	public HashMap<String,ArchiveItemViewHolder> loaders = new HashMap<String, ArchiveItemViewHolder>();

	@Override
	public void onStart(Context context, Archive archive) {
		presenter.playArchive(archive);
	}

	@Override
	public boolean isPraised(Archive archive) {
		return PraiseManager.getInstance().isPraised(archive);
	}

	@Override
	public void onFinish(Archive archive) {
		TwoButtonNoticeDialog dialog = new TwoButtonNoticeDialog(activity);
		dialog.setCancelIconRes(0).setSureIconRes(0).setSureBackgroundRes(0).setCancelBackgroundRes(0);
		dialog.setContentText(getString(R.string.dlg_del_archive_notice));
		// Deletion runs only from the sure-button listener, so cancelling or dismissing the dialog
		// leaves the archive in place.
		dialog.setOnSureClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.deleteArchive(archive, hasMore());
			}
		});
		DialogManager.getInstance().show(activity, dialog);
	}

	/**
	 * When logged out, the login screen opens and nothing is uploaded; no upload is retried after
	 * logging in.
	 */
	public void checkLoginAndAdd(){
		if(LoginManager.getInstance().isLoggedIn()){
			presenter.uploadArchive();
		} else {
			LoginFragment.launch(activity);
		}
	}

	@Override
	public void onPrepare(Context context, Archive archive) {
		presenter.downloadArchive(archive);

	}

	@Override
	public boolean isDownloaded(Archive archive) {
		// A null archive counts as not downloaded and never reaches MediaFileUtils.
		if(archive == null) {
			return false;
		}
		return MediaFileUtils.isDownloaded(archive);
	}

	@Override
	public void onRetry(Context context, Archive archive) {

	}

	@Override
	public ListAdapter<Archive> createAdapter() {
		ArchiveDownAdapter adapter = new ArchiveDownAdapter();
		adapter.setShowDelete(shouldShowHeader());
		adapter.setShowStatus(hasMore());
		// Registering this fragment is what routes every row callback (start, prepare, praise,
		// status, remove, finish) into the methods of this class.
		adapter.setListener(this);
		return adapter;
	}

	@Override
	public void onViewCreated(LayoutInflater inflater, View view) {
		super.onViewCreated(inflater, view);
	}

	@Override
	public void onStatus(Archive archive, ArchiveItemViewHolder holder) {
		// Skipping null avoids calling getHashKey on it, so a null archive never gets a map entry.
		if (archive == null) {
			return;
		}
		loaders.put(archive.getHashKey(), holder);
	}

	@Override
	public void onRemove(Archive archive) {
		presenter.openDetail(archive);
	}

	@Override
	public void refreshItem(final String key) {
		// The lookup and redraw are posted with runOnUiThread so the holder's views are touched on
		// the UI thread; a key that no row has reported is ignored.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ArchiveItemViewHolder holder = loaders.get(key);
				if(holder == null) {
					return;
				}
				holder.refreshViews();
			}
		});
	}

	@Override
	public void onBeforeAdd(List<Archive> items) {
	}

	@Override
	public void onItemsAdded(List<Archive> items) {
		// Forwards each added batch to the onBeforeAdd hook, which is empty here, so subclasses
		// can see new items without overriding this method.
		onBeforeAdd(items);
	}

	@Override
	public void onPraise(Archive archive) {
		presenter.praiseArchive(archive);
	}

	@Override
	public String getPageName() {
		return "ArchiveBaseListFragment";
	}

}
