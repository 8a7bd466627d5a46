package app.floating.callback;

import android.view.View;

/**
 * Attach and detach calls are expected in pairs for each view.
 */
public interface ViewClickHandler {

    void onViewAttached(View view);

    void onViewDetached(View view);
}
