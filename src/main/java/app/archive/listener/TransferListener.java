package app.archive.listener;

public interface TransferListener {

    /**
     * Typed text with its selection start and end.
     */
    void onTextChanged(String text, int selectionStart, int selectionEnd);

    void onMessage(String message);
}
