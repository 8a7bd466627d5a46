/*
 * Callbacks for a piece of text that was entered or removed.
 */
package app.callback.text;

public interface TextEventListener {

    void onTextEntered(String text);

    void onTextRemoved(String text);
}
