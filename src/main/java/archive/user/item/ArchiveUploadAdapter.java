/*
 * Adapter for the upload archive list that creates ArchiveUploadViewHolder rows using the upload
 * item layout. It registers itself as each holder's action listener.
 */
package archive.user.item;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import app.download.task.Archive;
import core.ui.recycler.BaseViewHolder;

public class ArchiveUploadAdapter extends ArchiveAdapter {

    @Override
    public BaseViewHolder<Archive> createViewHolder(View view, int viewType) {
        ArchiveViewHolder holder = new ArchiveUploadViewHolder(view, this);
        // Without this, actionListener stays null and the base bind throws when it reaches
        // downButton.setSelected.
        holder.setActionListener(this);
        return holder;
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.layout_archive_user_upload_item;
    }


}
