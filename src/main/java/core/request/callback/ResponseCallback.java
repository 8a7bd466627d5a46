/*
 * Adapts the generic request callback so subclasses receive ResultBean. Each ApiResponse hook
 * copies the answer with ResultBean.of and calls the ResultBean overload of the same name, which
 * subclasses override instead.
 */
package core.request.callback;

import core.data.entity.result.ResultBean;
import net.response.ApiResponse;

/**
 * Callback of the floating pages: the answers arrive as ResultBean.
 */
public abstract class ResponseCallback<T> extends net.callback.ResponseCallback<T> {

    @Override
    public void onSuccess(ApiResponse<T> response) {
        onSuccess(ResultBean.of(response));
    }

    @Override
    public void onFailure(ApiResponse<T> response) {
        onFailure(ResultBean.of(response));
    }

    @Override
    public void onComplete(ApiResponse<T> response) {
        onComplete(ResultBean.of(response));
    }

    public void onSuccess(ResultBean<T> data) {
    }

    public void onFailure(ResultBean<T> data) {
        // A ResultBean is an ApiResponse, so it reaches the inherited onError unchanged.
        onError(data);
    }

    public void onComplete(ResultBean<T> data) {
    }
}
