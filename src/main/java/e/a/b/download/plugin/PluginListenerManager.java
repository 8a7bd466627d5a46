/*
 * Relays name events: the shared instance is itself a NameCallback, and each onName call is passed
 * on to every NameCallback held in the inherited listeners collection.
 */
package e.a.b.download.plugin;

import app.core.base.presenter.BasePresenter;
import app.archive.listener.NameCallback;

public class PluginListenerManager extends BasePresenter<NameCallback> implements NameCallback {
    /**
     * volatile supports the double-checked lock in getInstance.
     */
    public static volatile PluginListenerManager instance;

    public static final PluginListenerManager getInstance() {
        if (instance == null) {
            synchronized (PluginListenerManager.class) {
                if (instance == null) {
                    instance = new PluginListenerManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onName(final String path) {
        // path is final so the anonymous consumer can capture it.
        forEach(listeners, new ItemConsumer<NameCallback>(){
            @Override
            public void accept(NameCallback callback) {
                callback.onName(path);
            }
        });
    }
}
