package app.archive.listener;

/**
 * Tells the caller the id of an item that was just praised.
 */
public interface PathCallback {

    void onPraised(String id);
}
