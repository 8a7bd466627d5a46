package app.archive.listener;

public interface TransferListener {

    /**
     * Progress is given as block counts, for example 3 of 10.
     */
    void onProgress(String identity, int currentBlock, int totalBlock);

    void onMessage(String message);
}
