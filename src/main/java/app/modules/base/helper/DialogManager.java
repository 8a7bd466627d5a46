package app.modules.base.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.modules.base.dialog.LoadingDialog;

/**
 * Shows dialogs and keeps them per Context, so a page can close everything it opened. Contexts
 * are held weakly; a finished page's list goes with it.
 */
public class DialogManager {

    public static volatile DialogManager instance;

    private final Map<Context, List<Dialog>> dialogs = new WeakHashMap<>();

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shows dialog and files it under context. Nothing is shown for a finishing activity. Dialogs
     * of context that were closed meanwhile are dropped from its list.
     */
    public void show(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        List<Dialog> list = dialogs.get(context);
        if (list == null) {
            list = new ArrayList<>();
            dialogs.put(context, list);
        }
        Iterator<Dialog> it = list.iterator();
        while (it.hasNext()) {
            if (!it.next().isShowing()) {
                it.remove();
            }
        }
        list.add(dialog);
        dialog.show();
    }

    public void showDialog(Context context, Dialog dialog) {
        show(context, dialog);
    }

    /**
     * Closes every dialog shown under context.
     */
    public void dismiss(Context context) {
        List<Dialog> list = dialogs.remove(context);
        if (list == null) {
            return;
        }
        for (Dialog dialog : list) {
            dialog.dismiss();
        }
    }

    public void dismissAll(Context context) {
        dismiss(context);
    }

    /**
     * Closes only the loading dialogs shown under activity; its other dialogs stay.
     */
    public void dismissLoading(Activity activity) {
        List<Dialog> list = dialogs.get(activity);
        if (list == null) {
            return;
        }
        Iterator<Dialog> it = list.iterator();
        while (it.hasNext()) {
            Dialog dialog = it.next();
            if (dialog instanceof LoadingDialog) {
                it.remove();
                dialog.dismiss();
            }
        }
    }
}
