/*
 * Adapter for the "down" archive list that creates ArchiveDownViewHolder rows. Its two display
 * flags are copied into each holder as the holder is created.
 */
package archive.user.item;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import core.ui.recycler.BaseViewHolder;
import app.download.task.Archive;

public class ArchiveDownAdapter extends ArchiveAdapter {

    /**
     * Both flags are copied only in createViewHolder, so setting them after rows exist affects
     * only holders created later.
     */
    public boolean showDelete;
    public boolean showStatus;

    @Override
    public BaseViewHolder<Archive> createViewHolder(View view, int viewType) {
        ArchiveDownViewHolder holder = new ArchiveDownViewHolder(view, this);
        // The adapter itself is the listener, so holder events pass through ArchiveAdapter's
        // forwarding to the outer listener.
        holder.setActionListener(this);
        holder.setShowStatus(showStatus);
        holder.setShowDelete(showDelete);
        return holder;
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.layout_archive_user_down_item;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

}
