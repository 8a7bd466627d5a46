package app.core.base.presenter;

import java.util.Collection;

import base.listener.BaseListenerHub;

/**
 * Listener hub; forEach is another name of dispatch.
 */
public class BasePresenter<L> extends BaseListenerHub<L> {

    public static <T> void forEach(Collection<T> items, ItemConsumer<T> consumer) {
        dispatch(items, consumer);
    }
}
