/*
 * Single-method contract for receiving a start notification from its caller.
 */
package app.floating.callback;

public interface Startable {
    void onStart();
}
