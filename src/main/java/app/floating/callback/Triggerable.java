/*
 * Single-method contract for receiving a trigger notification from its caller.
 */
package app.floating.callback;

public interface Triggerable {
    void onTrigger();
}
