/*
 * Relays indexed text events through one shared hub. Code holding the singleton calls
 * onItemInserted or onItemUpdated on it, and each call wraps the same text and index in an
 * ItemConsumer that BaseListenerHub.dispatch applies to the registered IndexedTextListener
 * instances. getInstance creates the hub lazily with double-checked locking on a volatile field,
 * so concurrent first calls yield one instance.
 */
package app.archive.listener2;

import app.callback.text.IndexedTextListener;
import base.listener.BaseListenerHub;

public class ArchiveProgressHub extends BaseListenerHub<IndexedTextListener> implements IndexedTextListener {

    public static volatile ArchiveProgressHub instance = null;

    public static ArchiveProgressHub getInstance() {
        if (instance == null) {
            synchronized (ArchiveProgressHub.class) {
                if (instance == null) {
                    instance = new ArchiveProgressHub();
                }
            }
        }
        return instance;
    }

    @Override public void onItemInserted(final String text, final int index) {
        BaseListenerHub.dispatch(listeners, new BaseListenerHub.ItemConsumer<IndexedTextListener>() {
            @Override public void accept(IndexedTextListener listener) {
                listener.onItemInserted(text, index);
            }
        });
    }

    @Override public void onItemUpdated(final String text, final int index) {
        BaseListenerHub.dispatch(listeners, new BaseListenerHub.ItemConsumer<IndexedTextListener>() {
            @Override public void accept(IndexedTextListener listener) {
                listener.onItemUpdated(text, index);
            }
        });
    }

}
