/*
 * Single-method callback that delivers one boolean result to the caller.
 */
package app.archive.callback;

public interface BooleanCallback {

    void onResult(boolean result);
}
