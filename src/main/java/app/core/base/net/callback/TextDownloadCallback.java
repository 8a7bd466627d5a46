package app.core.base.net.callback;

/**
 * Result of a text download; called on a background thread.
 */
public abstract class TextDownloadCallback {

    public abstract void onFailure();

    /**
     * An exception thrown here is reported as {@link #onFailure()}.
     */
    public abstract void onSuccess(String response) throws Exception;
}
