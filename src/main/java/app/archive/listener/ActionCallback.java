/*
 * Callback with two outcomes: the action was taken or it was dismissed.
 */
package app.archive.listener;

public interface ActionCallback {

    void onAction();

    void onDismiss();
}
