/*
 * Deferred step that enables the callback's plugin using the context stored in that callback.
 */
package app.floating.plugin;

public class PermissionRunnable implements Runnable {
    public final GamePermissionCallback callback;

    public PermissionRunnable(GamePermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.plugin.enablePlugin(callback.context);
    }
}
