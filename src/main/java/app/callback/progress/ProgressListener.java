/*
 * Receives status messages, a double progress percentage and completion.
 */
package app.callback.progress;

public interface ProgressListener {

    void onMessage(String message);

    void onProgress(double percent);

    void onComplete();
}
