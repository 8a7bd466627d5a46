package app.base.listener;

/**
 * Progress of a file download; called on a background thread.
 */
public interface DownloadProgressListener {

    /**
     * offset = bytes in the file so far, length = full size; finished is true once, at the end.
     */
    void onProgress(long offset, long length, boolean finished);

    /**
     * Polled while reading; true stops the download (the partial file is kept) and reports
     * {@link #onFail()}.
     */
    boolean isCancelled();

    void onFail();
}
