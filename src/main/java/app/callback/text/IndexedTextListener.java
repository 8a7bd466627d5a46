/*
 * Callbacks for text inserted at, or updated at, a given index.
 */
package app.callback.text;

public interface IndexedTextListener {

    void onItemInserted(String text, int index);

    void onItemUpdated(String text, int index);
}
