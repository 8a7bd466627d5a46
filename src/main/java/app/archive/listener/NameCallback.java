/*
 * Callback that hands a single name string back to the caller.
 */
package app.archive.listener;

public interface NameCallback {

    void onName(String name);
}
