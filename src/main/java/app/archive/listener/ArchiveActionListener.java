package app.archive.listener;

import android.content.Context;

import app.download.task.Archive;
import app.archive.user.item.ArchiveItemViewHolder;

/**
 * Callbacks keyed by Archive. isDownloaded and isPraised are queries, and the other methods report
 * or trigger actions.
 */
public interface ArchiveActionListener {

    void onPraise(Archive config);

    void onStart(Context context, Archive config);

    void onStatus(Archive config, ArchiveItemViewHolder holder);

    void onFinish(Archive config);

    void onRetry(Context context, Archive config);

    void onRemove(Archive config);

    void onPrepare(Context context, Archive config);

    boolean isDownloaded(Archive config);

    boolean isPraised(Archive config);
}
