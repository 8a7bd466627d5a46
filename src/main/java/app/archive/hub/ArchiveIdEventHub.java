/*
 * Provides one lazily created PathCallback hub: getInstance builds it under a class lock on first
 * use, and the volatile field lets other threads see the finished object. ArchiveActionPresenter
 * and ArchiveListPresenter add themselves in onCreate and remove themselves in onDestroy.
 * onPraised hands the id to dispatch for those registrants.
 */
package app.archive.hub;

import app.archive.listener.PathCallback;
import base.listener.BaseListenerHub;

/**
 * A single shared hub that relays praise events to every registered callback.
 */
public class ArchiveIdEventHub extends BaseListenerHub<PathCallback> implements PathCallback {

    public static volatile ArchiveIdEventHub instance = null;

    public static ArchiveIdEventHub getInstance() {
        if (instance == null) {
            synchronized (ArchiveIdEventHub.class) {
                if (instance == null) {
                    instance = new ArchiveIdEventHub();
                }
            }
        }
        return instance;
    }

    @Override
    public void onPraised(final String id) {
        BaseListenerHub.dispatch(listeners, new BaseListenerHub.ItemConsumer<PathCallback>() {
            @Override
            public void accept(PathCallback listener) {
                listener.onPraised(id);
            }
        });
    }

}
