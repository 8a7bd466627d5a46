/*
 * Presenter that registers itself with ArchiveEventHub and ListenerRegistry when constructed. It
 * passes refresh on to every Refreshable target it holds. Selection, stop and resume events reach
 * it but do nothing.
 */
package floating.window;

import app.archive.hub.ArchiveEventHub;
import app.archive.listener.ItemSelectListener;
import app.download.task.Archive;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.common.lib.presenter.BasePresenter;
import app.common.lib.presenter.registry.ListenerRegistry;
import app.floating.callback.Refreshable;

public class FloatingPresenter extends BasePresenter<Refreshable> implements Refreshable, ClickListenerHolder, ItemSelectListener {

    public FloatingPresenter() {
        ArchiveEventHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
    }

    // -----------事件监听-----------

    @Override
    public void refresh() {
        // Walks the inherited targets and calls refresh on each.
        forEachTarget(targets, new ItemConsumer<Refreshable>() {
            @Override
            public void accept(Refreshable refreshable) {
                refreshable.refresh();
            }
        });
    }

    /**
     * Ignored here, as are onStop and onResume below; only refresh is forwarded.
     */
    @Override
    public void onSelect(Archive item) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }
}
