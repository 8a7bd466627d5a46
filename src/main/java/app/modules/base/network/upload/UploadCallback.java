package app.modules.base.network.upload;

/**
 * Outcome of an UploadTask, on the main thread.
 */
public interface UploadCallback<T> {

    void onError(String message);

    void onSuccess(T result);
}
