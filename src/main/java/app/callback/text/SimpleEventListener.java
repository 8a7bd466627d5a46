/*
 * Single no-argument callback that signals something is done.
 */
package app.callback.text;

public interface SimpleEventListener {

    void onDone();
}
