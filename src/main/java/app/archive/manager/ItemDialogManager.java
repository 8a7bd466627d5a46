/*
 * Shows the detail dialog for a book item, either from an item the caller already holds or by
 * object id through a cache and ObjectDetailRequest. open, openById and loadItem all lead to
 * openItem. The three-argument open passes false for backHome, while GameDialogManager calls
 * loadItem with true. The cache is a plain HashMap on a lazily created singleton.
 */
package app.archive.manager;

import android.content.Context;

import app.archive.request.tool.ObjectDetailRequest;
import app.floating.dialog.GoodsDetailDialog;
import app.story.book.BookCategory;
import app.story.book.BookItem;
import e.a.b.download.plugin.LaunchType;
import net.callback.ResponseCallback;
import net.response.ApiResponse;
import app.modules.base.helper.DialogManager;
import app.modules.base.utils.ToastManager;

import java.util.HashMap;

public class ItemDialogManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile ItemDialogManager instance;
    public HashMap<String, BookItem> entries = new HashMap<>();

    public static final ItemDialogManager getInstance() {
        if (instance == null) {
            synchronized (ItemDialogManager.class) {
                if (instance == null) {
                    instance = new ItemDialogManager();
                }
            }
        }
        return instance;
    }

    private void showDialog(Context context, BookItem item) {
        GoodsDetailDialog dialog = new GoodsDetailDialog(context);
        dialog.setGoods(item);
        dialog.show();
    }

    private void openItem(Context context, BookItem item, LaunchType launchType, boolean backHome) {
        // TYPE_APP shows the encyclopedia variant through DialogManager; any other launch type,
        // including null, shows the floating variant.
        if (LaunchType.TYPE_APP.equals(launchType)) {
            app.encyclopedia.dialog.GoodsDetailDialog dialog = new app.encyclopedia.dialog.GoodsDetailDialog(context);
            dialog.setGoods(item);
            DialogManager.getInstance().showDialog(context, dialog);
        } else {
            showDialog(context, item);
        }
    }

    public void open(Context context, BookItem item, LaunchType launchType) {
        open(context, item, launchType, false);
    }

    public void open(Context context, BookItem item, LaunchType launchType, boolean backHome) {
        openItem(context, item, launchType, backHome);
    }

    /**
     * Only the category's id is used, so this goes through the same cache and request path as
     * loadItem.
     */
    public void openById(Context context, BookCategory book, LaunchType launchType, boolean backHome) {
        loadItem(context, book.id, launchType, backHome);
    }

    /**
     * A cache hit opens at once; a miss opens only after the request succeeds. On failure the
     * server message is shown as a toast and nothing is stored.
     */
    public void loadItem(final Context context, final String objectId, final LaunchType launchType, final boolean backHome) {
        final BookItem item = entries.get(objectId);
        if (item == null) {
            // Not cached yet: fetch it, cache it, then show it
            ObjectDetailRequest request = new ObjectDetailRequest();
            request.setCallback(new ResponseCallback<BookItem>() {
                @Override
                public void onFailure(ApiResponse<BookItem> result) {
                    ToastManager.getInstance().show(result.message);
                }

                @Override
                public void onSuccess(ApiResponse<BookItem> result) {
                    BookItem item = result.results;
                    // Caching before opening lets later lookups for this id, including those
                    // coming from a story book dialog, skip the request.
                    entries.put(objectId, item);
                    openItem(context, item, launchType, backHome);
                }
            });
            request.setObjectId(objectId);
            request.execute();
        } else {
            openItem(context, item, launchType, backHome);
        }
    }
}
