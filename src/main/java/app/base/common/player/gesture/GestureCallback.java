package app.base.common.player.gesture;

/**
 * What a touch helper asks of the view it watches.
 */
public interface GestureCallback {

    /**
     * True while the view keeps swipes to itself (the parent must not scroll).
     */
    boolean isScrollLocked();

    /**
     * The item the view shows now.
     */
    int getCurrentItem();
}
