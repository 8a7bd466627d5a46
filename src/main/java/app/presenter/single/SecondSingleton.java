/*
 * A lazily created single instance holds a list of ClickListenerHolder objects. addListener and
 * register put a holder in at most once, and removeListener takes it out. Each lifecycle method
 * loops over the list, calling the same-named method on every holder in the order they were added.
 */
package app.presenter.single;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.base.buildinfo.widget.holder.ClickListenerHolder;

/**
 * Process-wide hub that passes onResume, onPause and onStop on to every registered holder.
 */
public class SecondSingleton {

    public static volatile SecondSingleton instance;

    /**
     * Loops run over a snapshot, so a holder that adds or removes holders while being called
     * raises no ConcurrentModificationException; the change applies from the next pass.
     */
    public final List<ClickListenerHolder> listeners = new CopyOnWriteArrayList<>();

    public static SecondSingleton getInstance() {
        // Once the instance exists, the unlocked check skips the lock. The second check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SecondSingleton.class) {
                if (instance == null) {
                    instance = new SecondSingleton();
                }
            }
        }
        return instance;
    }

    /**
     * A holder that is already registered is not added a second time.
     */
    public void addListener(ClickListenerHolder listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void register(ClickListenerHolder listener) {
        addListener(listener);
    }

    public void removeListener(ClickListenerHolder listener) {
        listeners.remove(listener);
    }

    public void onResume() {
        for (ClickListenerHolder listener : listeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (ClickListenerHolder listener : listeners) {
            listener.onPause();
        }
    }

    public void onStop() {
        for (ClickListenerHolder listener : listeners) {
            listener.onStop();
        }
    }
}
