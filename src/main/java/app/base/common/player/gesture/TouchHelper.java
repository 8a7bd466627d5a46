package app.base.common.player.gesture;

import android.view.MotionEvent;

/**
 * Follows one touch gesture at a time for a view: where it went down, and whether it became a
 * swipe. While the bound view reports its scroll as locked, moves do not count as a swipe.
 */
public class TouchHelper {

    /**
     * Distance in pixels a finger must travel before the gesture counts as a swipe.
     */
    public static final int SWIPE_SLOP = 16;

    public GestureCallback callback;
    public float downX;
    public float downY;
    public boolean swiping;

    public TouchHelper() {
    }

    public TouchHelper bind(GestureCallback callback) {
        this.callback = callback;
        return this;
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && (callback == null || !callback.isScrollLocked())) {
                    swiping = Math.abs(event.getX() - downX) > SWIPE_SLOP
                            || Math.abs(event.getY() - downY) > SWIPE_SLOP;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
    }

    /**
     * True once the current gesture moved past the slop.
     */
    public boolean isSwiping() {
        return swiping;
    }
}
