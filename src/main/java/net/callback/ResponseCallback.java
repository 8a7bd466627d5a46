package net.callback;

import net.response.ApiResponse;

/**
 * Answer of a request, delivered on the main thread. {@link #handleResult(ApiResponse)} calls
 * onSuccess or onFailure, then onFinish. onFailure goes on to onError and onFinish to onComplete,
 * so a subclass may override either name.
 */
public abstract class ResponseCallback<T> {

    public void handleResult(ApiResponse<T> response) {
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            onFailure(response);
        }
        onFinish(response);
    }

    public void onSuccess(ApiResponse<T> response) {
    }

    public void onFailure(ApiResponse<T> response) {
        onError(response);
    }

    public void onError(ApiResponse<T> response) {
    }

    public void onFinish(ApiResponse<T> response) {
        onComplete(response);
    }

    public void onComplete(ApiResponse<T> response) {
    }
}
