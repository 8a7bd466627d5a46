package app.floating.callback;

import android.view.View;

/**
 * Hide and show calls are expected in pairs for each view.
 */
public interface ViewClickHandler {

    void onHideSoftInput(View view);

    void onShowSoftInput(View view);
}
