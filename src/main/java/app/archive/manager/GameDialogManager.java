/*
 * Shows the detail dialog for a story book, either from an in-memory map keyed by id or after
 * fetching it with CookBookDetailRequest. Each dialog gets an EntityListener. When an object
 * inside the book is chosen, the listener passes that object's id to ItemDialogManager.loadItem
 * with the same launch type and backHome set to true, so one dialog leads to the next. The cache
 * lives on a lazily created singleton and stays filled for the life of the process.
 */
package app.archive.manager;

import android.content.Context;

import app.archive.request.tool.CookBookDetailRequest;
import app.callback.entity.EntityListener;
import app.encyclopedia.dialog.FoodDetailDialog;
import app.floating.dialog.FoodsDetailDialog;
import app.story.book.BookCategory;
import app.story.book.BookObject;
import app.story.book.StoryBook;
import e.a.b.download.plugin.LaunchType;
import net.callback.ResponseCallback;
import net.response.ApiResponse;
import app.modules.base.helper.DialogManager;
import app.modules.base.utils.ToastManager;

import java.util.HashMap;

public class GameDialogManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile GameDialogManager instance;
    public HashMap<String, StoryBook> entries = new HashMap<>();

    public static final GameDialogManager getInstance() {
        if (instance == null) {
            synchronized (GameDialogManager.class) {
                if (instance == null) {
                    instance = new GameDialogManager();
                }
            }
        }
        return instance;
    }

    private void showDialog(Context context, StoryBook game, EntityListener listener) {
        FoodsDetailDialog dialog = new FoodsDetailDialog(context);
        dialog.setFoods(game);
        dialog.setListener(listener);
        dialog.show();
    }

    private void openGame(final Context context, final StoryBook game, final LaunchType launchType) {
        // Captures context and launchType, so an object opened from this dialog appears in the
        // same mode as the dialog itself.
        EntityListener listener = new EntityListener() {
            @Override
            public void onEntityLoaded(BookObject object) {
                ItemDialogManager.getInstance().loadItem(context, object.id, launchType, true);
            }
        };
        // TYPE_APP shows the encyclopedia dialog through DialogManager; any other launch type,
        // including null, shows the floating dialog with the same listener.
        if (LaunchType.TYPE_APP.equals(launchType)) {
            FoodDetailDialog dialog = new FoodDetailDialog(context);
            dialog.setFood(game);
            dialog.setListener(listener);
            DialogManager.getInstance().showDialog(context, dialog);
        } else {
            showDialog(context, game, listener);
        }
    }

    public void open(Context context, StoryBook game, LaunchType launchType) {
        openGame(context, game, launchType);
    }

    /**
     * Uses book.id as the cache key. A hit opens at once; a miss opens only after the request
     * succeeds, and a failure only shows the server message as a toast.
     */
    public void load(final Context context, BookCategory book, final LaunchType launchType) {
        final String bookId = book.id;
        final StoryBook item = entries.get(bookId);
        if (item == null) {
            // Not cached yet: fetch it, cache it, then show it
            CookBookDetailRequest request = new CookBookDetailRequest();
            request.setCallback(new ResponseCallback<StoryBook>() {
                @Override
                public void onFailure(ApiResponse<StoryBook> result) {
                    ToastManager.getInstance().show(result.message);
                }

                @Override
                public void onSuccess(ApiResponse<StoryBook> result) {
                    StoryBook item = result.results;
                    // Caching before opening lets a later load for the same id skip the request.
                    entries.put(bookId, item);
                    openGame(context, item, launchType);
                }
            });
            request.setCookBookId(bookId);
            request.execute();
        } else {
            openGame(context, item, launchType);
        }
    }
}
