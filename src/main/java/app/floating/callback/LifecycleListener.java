/*
 * Single-method hook, implemented by FloatingMainDialog, for tearing down on destroy.
 */
package app.floating.callback;

public interface LifecycleListener {
    void onDestroy();
}
