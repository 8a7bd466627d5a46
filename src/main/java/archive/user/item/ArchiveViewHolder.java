/*
 * Shared base for archive list rows. The constructor looks up optional title, time, category, down
 * and share views from ids that subclasses supply. bind fills them from the Archive and wires the
 * down and share clicks to actionListener, and refreshViews later re-applies the same state
 * without rebinding. Each bind first reports the holder to the listener through onStatus, so the
 * listener can track which holder shows which archive.
 */
package archive.user.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.archive.listener.ArchiveActionListener;
import app.archive.user.item.ArchiveItemViewHolder;
import app.download.task.Archive;
import core.ui.recycler.BaseViewHolder;

public abstract class ArchiveViewHolder extends BaseViewHolder<Archive> implements ArchiveItemViewHolder {

    public TextView titleView;// 名字
    public ImageView downButton;
    public ImageView shareButton;
    public TextView categoryView;
    public TextView timeView;
    public ArchiveActionListener actionListener;

    /**
     * The id getters run inside the superclass constructor, before subclass fields are set, so
     * they must return constants. An id of 0 or below leaves its view field null, and bind and
     * refreshViews skip that view.
     */
    public ArchiveViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        int titleViewId = getTitleViewId();
        if (titleViewId > 0) {
            titleView = view.findViewById(titleViewId);
        }
        int timeViewId = getTimeViewId();
        if (timeViewId > 0) {
            timeView = view.findViewById(timeViewId);
        }
        int categoryViewId = getCategoryViewId();
        if (categoryViewId > 0) {
            categoryView = view.findViewById(categoryViewId);
        }
        int downViewId = getDownViewId();
        if (downViewId > 0) {
            downButton = view.findViewById(downViewId);
        }
        int shareViewId = getShareViewId();
        if (shareViewId > 0) {
            shareButton = view.findViewById(shareViewId);
        }
    }

    @Override
    public void bind(Archive archive, int position) {
        super.bind(archive, position);
        // onStatus is called before the null check, so the listener may get a null item along with
        // this holder.
        if (actionListener != null)
            actionListener.onStatus(item, this);
        if (item == null)
            return;
        if (titleView != null) {
            titleView.setText(item.archiveName);
        }
        if (timeView != null) {
            timeView.setText(item.getFormattedDate());
        }
        if (downButton != null) {
            // The down button's selected state mirrors isDownloaded. A click on a selected button
            // calls onStart, otherwise onPrepare.
            downButton.setSelected(actionListener.isDownloaded(item));
            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null)
                        return;
                    if (actionListener != null) {
                        // The selected state is read from the view at click time, so a later
                        // refreshViews changes which callback a click reaches without rewiring the
                        // listener.
                        if (v.isSelected()) {
                            actionListener.onStart(getContext(), item);
                        } else {
                            actionListener.onPrepare(getContext(), item);
                        }
                    }
                }
            });
        }

        if (shareButton != null) {
            // An item with shareFlag 1 is shown selected and its button made unclickable, so
            // onRetry is reachable only for other flag values.
            shareButton.setSelected(item.shareFlag == 1);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null)
                        return;
                    if (actionListener != null)
                        actionListener.onRetry(getContext(), item);
                }
            });
            shareButton.setClickable(!shareButton.isSelected());
        }
    }

    public void setActionListener(ArchiveActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Updates only the selected and clickable states and texts for the current item. It does not
     * call onStatus, reset click handlers or touch categoryView, and a down button again needs
     * actionListener to be set.
     */
    public void refreshViews() {
        if (item == null)
            return;
        if (titleView != null) {
            titleView.setText(item.archiveName);
        }
        if (timeView != null) {
            timeView.setText(item.getFormattedDate());
        }
        if (downButton != null) {
            downButton.setSelected(actionListener.isDownloaded(item));
        }
        if (shareButton != null) {
            shareButton.setSelected(item.shareFlag == 1);
            shareButton.setClickable(!shareButton.isSelected());
        }
    }

    /**
     * Each id getter returns a view id in the item layout, or 0 or below when the row has no such
     * view.
     */
    public abstract int getTitleViewId();

    public abstract int getTimeViewId();

    public abstract int getCategoryViewId();

    public abstract int getShareViewId();

    public abstract int getDownViewId();

}
