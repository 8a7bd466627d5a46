/*
 * Row holder for uploaded archives that uses the shared base behavior unchanged. It only supplies
 * the view ids for title, time, category, down and share, and fills the category view with the
 * title text.
 */
package archive.user.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.toca.R;

import app.download.task.Archive;

public class ArchiveUploadViewHolder extends ArchiveViewHolder {

    public ArchiveUploadViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bind(Archive archive, int position) {
        super.bind(archive, position);
        // Runs after super.bind, so item is set. Unlike the base class, there is no null check
        // before item is used.
        categoryView.setText(item.getTitleText());
    }

    @Override
    public int getTitleViewId() {
        return R.id.archive_user_item_layout_title;
    }

    @Override
    public int getTimeViewId() {
        return R.id.archive_user_item_layout_time;
    }

    @Override
    public int getCategoryViewId() {
        return R.id.archive_user_item_layout_notice;
    }

    @Override
    public int getDownViewId() {
        return R.id.archive_user_item_layout_down;
    }

    /**
     * A real id here, unlike the down row, so this row gets the share button and its onRetry
     * handling from the base class.
     */
    @Override
    public int getShareViewId() {
        return R.id.archive_user_item_layout_share;
    }
}
