/*
 * Builds comment rows for a list from one fixed layout and hands each new row holder the listener
 * held at the moment the holder is created.
 */
package app.archive.comment;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import app.callback.item.ArchiveItemListener;
import app.social.comment.Comment;
import core.ui.recycler.BaseViewHolder;
import core.ui.recycler.ListAdapter;

public class CommentAdapter extends ListAdapter<Comment> {
    public ArchiveItemListener listener;

    @Override
    public BaseViewHolder<Comment> createViewHolder(View view, int type) {
        var holder = new CommentViewHolder(view, this);
        // The listener is copied once per holder, so setListener must run before rows are created;
        // holders that already exist keep the old value.
        holder.setListener(listener);
        return holder;
    }

    public void setListener(ArchiveItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(Context context, int type) {
        return R.layout.fragment_archive_detail_comment_item;
    }
}
