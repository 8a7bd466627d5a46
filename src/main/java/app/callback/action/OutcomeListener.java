/*
 * Callback pair reporting whether an operation failed or succeeded.
 */
package app.callback.action;

public interface OutcomeListener {

    void onFail();

    void onSuccess();
}
