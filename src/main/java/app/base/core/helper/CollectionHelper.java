package app.base.core.helper;

import java.util.List;

/**
 * Small helpers for lists.
 */
public class CollectionHelper {

    /**
     * Hands every item of the list to the consumer, in order.
     */
    public static <T> void forEach(List<T> items, ItemConsumer<T> consumer) {
        for (T item : items) {
            consumer.accept(item);
        }
    }

    public interface ItemConsumer<T> {
        void accept(T t);
    }
}
