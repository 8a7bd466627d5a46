package app.archive.listener;

import android.content.Context;

import app.download.task.Archive;
import app.archive.user.item.ArchiveItemViewHolder;

/**
 * Callbacks keyed by Archive. isDownloaded and isPraised are queries, and the other methods report
 * or trigger actions.
 */
public interface ArchiveActionListener {

    void onPraise(Archive archive);

    void onStart(Context context, Archive archive);

    void onStatus(Archive archive, ArchiveItemViewHolder holder);

    void onFinish(Archive archive);

    void onRetry(Context context, Archive archive);

    void onRemove(Archive archive);

    void onPrepare(Context context, Archive archive);

    boolean isDownloaded(Archive archive);

    boolean isPraised(Archive archive);
}
