/*
 * Single-method callback that hands one String value back to the caller.
 */
package app.archive.callback;

public interface StringCallback {

    void onValue(String value);
}
