/*
 * Single-method contract for anything that can be asked to refresh.
 */
package app.floating.callback;

public interface Refreshable {
    void refresh();
}
