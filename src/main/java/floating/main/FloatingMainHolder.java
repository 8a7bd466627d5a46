/*
 * Binds one Archive to a row with its name, formatted date, title text and an action button. The
 * button's selected state mirrors whether the delegate reports the archive as downloaded, and taps
 * are routed to the delegate's onStart or onPrepare. setDelegate has to run before bind, which
 * FloatingMainAdapter does at holder creation.
 */
package floating.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.toca.R;

import core.ui.recycler.BaseViewHolder;
import app.download.task.Archive;
import app.archive.listener.ArchiveActionListener;

public class FloatingMainHolder extends BaseViewHolder<Archive> {

    public TextView nameText;
    public TextView timeText;
    public TextView categoryText;
    public ImageView actionButton;
    public ArchiveActionListener delegate;

    public FloatingMainHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        nameText = itemView.findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_item_name);
        timeText = itemView.findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_item_time);
        categoryText = itemView.findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_item_category);
        actionButton = itemView.findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_item_btn);
    }

    @Override
    public void bind(Archive item, int position) {
        super.bind(item, position);
        nameText.setText(item.archiveName);
        timeText.setText(item.getFormattedDate());
        // The delegate is called without a null check here, so bind depends on setDelegate having
        // been called; for example, an archive reported as downloaded makes the button selected.
        actionButton.setSelected(delegate.isDownloaded(item));
        // Holders are recycled, so the listener is replaced on each bind to capture the archive
        // currently shown.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked at tap time, so a tap after the delegate is cleared is ignored.
                if (delegate == null) {
                    return;
                }
                // The selected state is read from the view at tap time, not queried again.
                // Selected, meaning isDownloaded was true at bind, starts the archive; otherwise
                // the tap goes to onPrepare.
                if (v.isSelected()) {
                    delegate.onStart(getContext(), item);
                } else {
                    delegate.onPrepare(getContext(), item);
                }
            }
        });
        // The category view shows the archive's title text, not a separate category field.
        categoryText.setText(item.getTitleText());
    }

    /**
     * Holds whatever listener the adapter supplies; FloatingMainAdapter passes itself.
     */
    public void setDelegate(ArchiveActionListener delegate) {
        this.delegate = delegate;
    }
}
