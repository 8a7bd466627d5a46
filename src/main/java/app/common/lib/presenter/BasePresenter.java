package app.common.lib.presenter;

import java.util.Collection;
import java.util.List;

import base.listener.BaseListenerHub;

/**
 * Listener hub whose listeners are also reachable as targets (the same list).
 */
public class BasePresenter<L> extends BaseListenerHub<L> {

    public final List<L> targets = listeners;

    public static <T> void forEachTarget(Collection<T> items, ItemConsumer<T> consumer) {
        dispatch(items, consumer);
    }
}
