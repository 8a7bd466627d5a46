/*
 * Keeps one shared list of reload listeners. LoginManager calls reload() after each log-in and
 * log-out, which runs onReload on each listener in the order they were added.
 */
package app.client.base.event.reload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.base.buildinfo.widget.holder.ClickListenerHolder;

/**
 * Process-wide hub that asks every registered listener to reload its content.
 */
public class ReloadListenerManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    public static volatile ReloadListenerManager instance;

    /**
     * Copy-on-write means reload walks a snapshot, so a listener may remove itself inside onReload
     * without breaking the loop.
     */
    public final List<ClickListenerHolder> listeners = new CopyOnWriteArrayList<>();

    public static ReloadListenerManager getInstance() {
        if (instance == null) {
            synchronized (ReloadListenerManager.class) {
                if (instance == null) {
                    instance = new ReloadListenerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ClickListenerHolder listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ClickListenerHolder listener) {
        listeners.remove(listener);
    }

    /**
     * Calls onReload on every registered listener.
     */
    public void reload() {
        for (ClickListenerHolder listener : listeners) {
            listener.onReload();
        }
    }
}
