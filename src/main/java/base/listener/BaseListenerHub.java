package base.listener;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of listeners; subclasses fan each event out to all of them with dispatch.
 * The list is copy-on-write, so listeners may add or remove themselves during a dispatch.
 */
public class BaseListenerHub<L> {

    public final List<L> listeners = new CopyOnWriteArrayList<>();

    /**
     * A listener that is already registered is not added a second time.
     */
    public void addListener(L listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void register(L listener) {
        addListener(listener);
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }

    /**
     * Hands every item of the collection to the consumer, in order.
     */
    public static <T> void dispatch(Collection<T> items, ItemConsumer<T> consumer) {
        for (T item : items) {
            consumer.accept(item);
        }
    }

    public interface ItemConsumer<T> {
        void accept(T t);
    }
}
