/*
 * Receives a package download's outcome with its archive, or a cancellation.
 */
package app.floating.callback;

import app.download.task.Archive;

public interface DownloadCallback {

    void onDownloadResult(String packageName, Archive archive, boolean suc, String message);

    void onCancel();
}
