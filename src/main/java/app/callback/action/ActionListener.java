/*
 * Callbacks for the start, pause, resume, stop and cancel of an action.
 */
package app.callback.action;

public interface ActionListener {

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onCancel();
}
