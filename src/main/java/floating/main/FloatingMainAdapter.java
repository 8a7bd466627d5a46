/*
 * Adapter for the archive list in the floating window. View type 1 yields the parent's bottom row;
 * other types get the archive item layout and a FloatingMainHolder that uses this adapter as its
 * ArchiveActionListener. Every listener call is forwarded to the adapter's own delegate, so
 * holders need no reference to the outer listener and it can be swapped at any time. Without a
 * delegate, void callbacks do nothing and both queries answer false.
 */
package floating.main;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import core.ui.recycler.BaseViewHolder;
import app.archive.user.item.ArchiveItemViewHolder;
import app.download.task.Archive;
import app.archive.listener.ArchiveActionListener;
import floating.bottom.FloatingBottomAdapter;

public class FloatingMainAdapter extends FloatingBottomAdapter implements ArchiveActionListener {

    public ArchiveActionListener delegate;

    @Override
    public int getLayoutId(Context context, int viewType) {
        // view type 1 is the bottom row
        if (viewType == 1) {
            return super.getLayoutId(context, viewType);
        }
        return R.layout.tk_floating_main_tab_archive_user_upload_layout_item;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return super.createViewHolder(view, viewType);
        }
        FloatingMainHolder floatingMainHolder = new FloatingMainHolder(view, this);
        // The holder must have a delegate before it is bound, since its bind queries isDownloaded
        // directly.
        floatingMainHolder.setDelegate(this);
        return floatingMainHolder;
    }

    @Override
    public void onRetry(Context context, Archive archive) {
        if (delegate != null) {
            delegate.onRetry(context, archive);
        }
    }

    @Override
    public void onFinish(Archive archive) {
        if (delegate != null) {
            delegate.onFinish(archive);
        }
    }

    @Override
    public void onStatus(Archive archive, ArchiveItemViewHolder status) {
        if (delegate != null) {
            delegate.onStatus(archive, status);
        }
    }

    @Override
    public void onRemove(Archive archive) {
        if (delegate != null) {
            delegate.onRemove(archive);
        }
    }

    @Override
    public void onPraise(Archive apk) {
        if (delegate != null) {
            delegate.onPraise(apk);
        }
    }

    @Override
    public boolean isDownloaded(Archive apk) {
        // The short-circuit avoids dereferencing a missing delegate: with none set this returns
        // false, so the holder shows its action button unselected and a tap goes to onPrepare.
        return delegate != null && delegate.isDownloaded(apk);
    }

    @Override
    public boolean isPraised(Archive apk) {
        // Same rule as isDownloaded: false whenever no delegate is set.
        return delegate != null && delegate.isPraised(apk);
    }

    @Override
    public void onPrepare(Context context, Archive apk) {
        // Reached from the holder's action button when it is unselected.
        if (delegate != null) {
            delegate.onPrepare(context, apk);
        }
    }

    @Override
    public void onStart(Context context, Archive apk) {
        // Reached from the holder's action button when it is selected.
        if (delegate != null) {
            delegate.onStart(context, apk);
        }
    }

    public void setDelegate(ArchiveActionListener delegate) {
        this.delegate = delegate;
    }
}
