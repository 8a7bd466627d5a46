package app.base.core.event.callback;

/**
 * Called when the user asks to retry after a failed load.
 */
public interface RetryCallback {

    void onRetry();
}
