/*
 * Base adapter for archive lists that also acts as its own ArchiveActionListener: the subclasses
 * hand the adapter to each view holder as its listener, and every callback is passed on to a
 * separately set listener. With no listener set, the void callbacks do nothing and both boolean
 * queries return false, so holders can call them without null checks. Subclasses supply the layout
 * and the view holder type.
 */
package archive.user.item;

import android.content.Context;

import app.archive.listener.ArchiveActionListener;
import app.archive.user.item.ArchiveItemViewHolder;
import app.download.task.Archive;
import core.ui.recycler.ListAdapter;

public abstract class ArchiveAdapter extends ListAdapter<Archive> implements ArchiveActionListener {

    /**
     * Read on every callback rather than copied into holders, so replacing or clearing it takes
     * effect at once for holders already created.
     */
    public ArchiveActionListener listener;

    public void setListener(ArchiveActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(Context context, Archive archive) {
        if (listener != null)
            listener.onStart(context, archive);
    }

    @Override
    public boolean isPraised(Archive archive) {
        // A null listener counts as not praised.
        return listener != null && listener.isPraised(archive);
    }

    @Override
    public void onFinish(Archive archive) {
        if (listener != null)
            listener.onFinish(archive);
    }

    @Override
    public void onPrepare(Context context, Archive archive) {
        if (listener != null)
            listener.onPrepare(context, archive);
    }

    /**
     * Like isPraised, a missing listener yields false, so the down button is shown unselected and
     * a click goes to onPrepare.
     */
    @Override
    public boolean isDownloaded(Archive archive) {
        return listener != null && listener.isDownloaded(archive);
    }

    @Override
    public void onRetry(Context context, Archive archive) {
        if (listener != null)
            listener.onRetry(context, archive);
    }

    @Override
    public void onStatus(Archive archive, ArchiveItemViewHolder holder) {
        if (listener != null)
            listener.onStatus(archive, holder);
    }

    @Override
    public void onRemove(Archive archive) {
        if (listener != null)
            listener.onRemove(archive);
    }

    @Override
    public void onPraise(Archive archive) {
        if (listener != null)
            listener.onPraise(archive);
    }
}
