/*
 * Keeps one shared, lazily created hub that holds ItemSelectListener registrations and is itself
 * an ItemSelectListener. A call to its onSelect is handed to BaseListenerHub.dispatch along with
 * the registered listeners, and each listener receives the same archive. getInstance uses
 * double-checked locking on the volatile field.
 */
package app.archive.hub;

import app.archive.listener.ItemSelectListener;
import app.download.task.Archive;
import base.listener.BaseListenerHub;

public class ArchiveEventHub extends BaseListenerHub<ItemSelectListener> implements ItemSelectListener {

    public static volatile ArchiveEventHub instance = null;

    public static ArchiveEventHub getInstance() {
        if (instance == null) {
            synchronized (ArchiveEventHub.class) {
                if (instance == null) {
                    instance = new ArchiveEventHub();
                }
            }
        }
        return instance;
    }

    @Override public void onSelect(Archive archive) {
        BaseListenerHub.dispatch(listeners, new BaseListenerHub.ItemConsumer<ItemSelectListener>() {
            @Override public void accept(ItemSelectListener listener) {
                listener.onSelect(archive);
            }
        });
    }

}
