package ui.base;

import base.listener.BaseListenerHub;

/**
 * Listener hub that holds one outcome listener at a time.
 */
public class BasePresenter<L> extends BaseListenerHub<L> {

    /**
     * Replaces any earlier listener with this one.
     */
    public void setOutcomeListener(L listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /**
     * Drops all listeners.
     */
    public void reset() {
        listeners.clear();
    }
}
