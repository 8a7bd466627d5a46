package app.archive.listener;

/**
 * Delivers a single path string to the caller.
 */
public interface PathCallback {

    void onPath(String path);
}
