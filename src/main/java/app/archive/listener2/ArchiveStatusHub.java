/*
 * Fans out text entry and removal events. onTextEntered and onTextRemoved each build an
 * ItemConsumer that calls the same method with the same text, then pass it with the listeners
 * collection to BaseListenerHub.dispatch. One shared hub is created on the first getInstance call,
 * guarded by a class lock and a volatile field.
 */
package app.archive.listener2;

import app.callback.text.TextEventListener;
import base.listener.BaseListenerHub;

public class ArchiveStatusHub extends BaseListenerHub<TextEventListener> implements TextEventListener {

    public static volatile ArchiveStatusHub instance = null;

    public static ArchiveStatusHub getInstance() {
        if (instance == null) {
            synchronized (ArchiveStatusHub.class) {
                if (instance == null) {
                    instance = new ArchiveStatusHub();
                }
            }
        }
        return instance;
    }

    @Override public void onTextEntered(final String text) {
        BaseListenerHub.dispatch(listeners, new BaseListenerHub.ItemConsumer<TextEventListener>() {
            @Override public void accept(TextEventListener listener) {
                listener.onTextEntered(text);
            }
        });
    }

    @Override public void onTextRemoved(final String text) {
        BaseListenerHub.dispatch(listeners, new BaseListenerHub.ItemConsumer<TextEventListener>() {
            @Override public void accept(TextEventListener listener) {
                listener.onTextRemoved(text);
            }
        });
    }

}
