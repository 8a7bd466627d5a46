/*
 * Shows the detail dialog for an easter egg. The egg is taken from an in-memory map keyed by id,
 * or fetched with EggDetailRequest when it is missing. Both open and load end in openItem, which
 * picks the dialog by launch type. The map belongs to a lazily created singleton, so cached eggs
 * stay for the life of the process; this class never removes them.
 */
package app.archive.manager;

import android.content.Context;

import app.archive.request.tool.EggDetailRequest;
import app.floating.dialog.EggDetailDialog;
import app.story.book.BookCategory;
import app.story.book.EasterEgg;
import e.a.b.download.plugin.LaunchType;
import net.callback.ResponseCallback;
import net.response.ApiResponse;
import app.modules.base.helper.DialogManager;
import app.modules.base.utils.ToastManager;

import java.util.HashMap;

public class ArchiveManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile ArchiveManager instance;
    public HashMap<String, EasterEgg> entries = new HashMap<>();

    public static final ArchiveManager getInstance() {
        if (instance == null) {
            synchronized (ArchiveManager.class) {
                if (instance == null) {
                    instance = new ArchiveManager();
                }
            }
        }
        return instance;
    }

    private void showDialog(Context context, EasterEgg entity) {
        EggDetailDialog dialog = new EggDetailDialog(context);
        dialog.setEgg(entity);
        dialog.showIfAlive();
    }

    private void openItem(Context context, EasterEgg entity, LaunchType launchType) {
        // TYPE_APP shows the encyclopedia variant through DialogManager; any other launch type,
        // including null, shows the floating variant.
        if (LaunchType.TYPE_APP.equals(launchType)) {
            app.encyclopedia.dialog.EggDetailDialog dialog = new app.encyclopedia.dialog.EggDetailDialog(context);
            dialog.setEgg(entity);
            DialogManager.getInstance().showDialog(context, dialog);
        } else {
            showDialog(context, entity);
        }
    }

    public void open(Context context, EasterEgg entity, LaunchType launchType) {
        openItem(context, entity, launchType);
    }

    /**
     * Uses entity.id as the cache key. A hit opens at once; a miss opens only after the request
     * succeeds. On failure the server message is shown as a toast and nothing is cached.
     */
    public void load(final Context context, BookCategory entity, final LaunchType launchType) {
        final String objectId = entity.id;
        final EasterEgg item = entries.get(objectId);
        if (item == null) {
            // Not cached yet: fetch it, cache it, then show it
            EggDetailRequest request = new EggDetailRequest();
            request.setCallback(new ResponseCallback<EasterEgg>() {
                @Override
                public void onFailure(ApiResponse<EasterEgg> result) {
                    ToastManager.getInstance().show(result.message);
                }

                @Override
                public void onSuccess(ApiResponse<EasterEgg> result) {
                    EasterEgg item = result.results;
                    // Caching before opening lets a later load for the same id skip the request.
                    entries.put(objectId, item);
                    openItem(context, item, launchType);
                }
            });
            request.setEggId(objectId);
            request.execute();
        } else {
            openItem(context, item, launchType);
        }
    }
}
