/*
 * Row holder for one comment. It looks up its views once, and on each bind fills in the avatar,
 * author, formatted time, text and praise count, then sends praise taps to the listener the
 * adapter set.
 */
package app.archive.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.toca.R;

import app.callback.item.ArchiveItemListener;
import app.social.comment.Comment;
import app.image.ImageLoader;
import app.core.common.util.TimeFormatter;
import core.ui.recycler.BaseViewHolder;

public class CommentViewHolder extends BaseViewHolder<Comment> {
    public ImageView userIcon;
    public TextView userName;
    public TextView time;
    public TextView content;
    public ArchiveItemListener listener;
    public TextView praise;

    public CommentViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        userIcon = itemView.findViewById(R.id.fragment_archive_detail_comment_item_user_icon);
        userName = itemView.findViewById(R.id.fragment_archive_detail_comment_item_user_name);
        time = itemView.findViewById(R.id.fragment_archive_detail_comment_item_time);
        content = itemView.findViewById(R.id.fragment_archive_detail_comment_item_content);
        praise = itemView.findViewById(R.id.fragment_archive_detail_comment_item_praise);
    }

    @Override
    public void bind(Comment comment, int pos) {
        super.bind(comment, pos);

        ImageLoader.load(comment.icon, userIcon);
        userName.setText(comment.nickName);
        time.setText(TimeFormatter.format(comment.createTime));
        content.setText(comment.commentContent);
        // The selected state comes from the listener on every bind, so a recycled row never keeps
        // another comment's state; with no listener the button shows as not praised.
        praise.setSelected(listener != null && listener.isPraised(comment));
        // The count is converted with String.valueOf so the number is displayed as text.
        praise.setText(String.valueOf(comment.praiseCount));

        // A new click handler is set on every bind and captures this row's comment, so a recycled
        // view always reports the item it currently shows; taps are ignored while no listener is
        // set.
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPraiseClick(comment);
            }
        });
    }

    public void setListener(ArchiveItemListener listener) {
        this.listener = listener;
    }
}
