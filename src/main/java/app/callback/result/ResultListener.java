/*
 * Single callback that delivers a ResourceLink as its result.
 */
package app.callback.result;

import app.download.model.ResourceLink;

public interface ResultListener {

    void onResult(ResourceLink response);
}
