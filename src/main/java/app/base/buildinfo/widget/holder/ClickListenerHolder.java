package app.base.buildinfo.widget.holder;

/**
 * Lifecycle and refresh hooks handed out by the app's hubs. Every method does nothing by default,
 * so implementers override only what they react to.
 */
public interface ClickListenerHolder {

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void refresh() {
    }

    default void update() {
    }

    default void showArchive() {
    }

    default void showLogin() {
    }

    default void onReload() {
    }
}
