/*
 * Lists the comments on the archive detail page, with this fragment acting as listener for the
 * adapter, the input layout and the comment dialog. bindInputLayout must be called before the
 * layout is touched, since it sets detailInput, which showCommentDialog reads. The bottom input
 * layout is disabled and only opens a bottom dialog seeded with its current text. Text changes
 * reported to onTextChanged are copied back into that layout, and sent messages go to
 * commitComment. Praise clicks go to praiseComment, and the praise state comes from
 * CommentPraiseDao.
 */
package app.archive.detail;

import android.view.MotionEvent;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.archive.detail.ArchiveDetailInputLayout;

import app.ui.list.LinearListFragment;
import app.dialog.ArchiveDetailBottomDialog;
import app.archive.store.CommentPraiseDao;
import app.social.comment.Comment;
import app.comment.post.CommentPostFragment;
import app.archive.comment.CommentAdapter;
import app.callback.item.ArchiveItemListener;
import app.archive.listener.TransferListener;
import app.presenter.archive.comment.ArchiveItemPresenter;
import core.ui.recycler.ListAdapter;
import app.modules.base.helper.DialogManager;

public class ArchiveDetailCommentFragment extends LinearListFragment<CommentPostFragment, Comment>
		implements ArchiveItemPresenter, TransferListener, ArchiveItemListener {

	@Override
	public String getPageName() {
		return "ArchiveDetailCommentFragment";
	}

	@Override
	public ListAdapter<Comment> createAdapter() {
		CommentAdapter adapter = new CommentAdapter();
		adapter.setListener(this);
		return adapter;
	}

	/**
	 * A comment counts as praised when CommentPraiseDao reports it as praised for this id.
	 */
	@Override
	public boolean isPraised(Comment comment) {
		return CommentPraiseDao.hasPraised(activity, comment.id);
	}

	@Override
	public CharSequence getEmptyMessage() {
		return getString(R.string.toast_archive_detail_comment_none);
	}

	public ArchiveDetailInputLayout detailInput;

	public void bindInputLayout(ArchiveDetailInputLayout inputLayout) {
		inputLayout.setOnArchiveDetailInputListener(this);

		// Input is disabled so the layout acts only as a trigger for the dialog, where the typing
		// happens.
		inputLayout.disableInput();

		inputLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					showCommentDialog();
				}
				// Returning false leaves the touch unconsumed, so the layout's own touch handling
				// still runs after the dialog is opened.
				return false;
			}
		});
		detailInput = inputLayout;
	}

	@Override
	public void onTextChanged(String text, int start, int end) {
		// Text reported before bindInputLayout has run is dropped instead of written to a missing
		// layout.
		if(detailInput != null) {
			detailInput.setInputText(text, start, end);
		}
	}

	private void showCommentDialog() {
		ArchiveDetailBottomDialog dialog = new ArchiveDetailBottomDialog(activity);
		dialog.setListener(this);
		dialog.setCanceledOnTouchOutside(true);
		// Seeding the dialog with the layout's text carries an unsent draft across repeated
		// openings.
		dialog.setInitialText(detailInput.getText());
		DialogManager.getInstance().show(activity, dialog);
	}

	@Override
	public void onMessage(String message) {
		presenter.commitComment(message);
	}

	@Override
	public void onPraiseClick(Comment comment) {
		presenter.praiseComment(comment);
	}

}
