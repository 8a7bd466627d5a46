/*
 * Relays the two outcome events to the OutcomeListeners held by its BasePresenter base. The
 * singleton is itself an OutcomeListener, so it can be handed to code that reports an outcome.
 * Each call forwards the event through the inherited dispatch helper.
 */
package app.archive.result;

import app.callback.action.OutcomeListener;
import ui.base.BasePresenter;

public class ArchiveResultNotifier extends BasePresenter<OutcomeListener> implements OutcomeListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile ArchiveResultNotifier instance;

    public static final ArchiveResultNotifier getInstance() {
        if (instance == null) {
            synchronized (ArchiveResultNotifier.class) {
                if (instance == null) {
                    instance = new ArchiveResultNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSuccess() {
        dispatch(listeners, new ItemConsumer<OutcomeListener>() {
            @Override
            public void accept(OutcomeListener listener) {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void onFail() {
        dispatch(listeners, new ItemConsumer<OutcomeListener>() {
            @Override
            public void accept(OutcomeListener listener) {
                listener.onFail();
            }
        });
    }
}
