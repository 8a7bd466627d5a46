/*
 * Shows short toasts from any thread. When called on the main thread, show(String) builds the
 * toast at once. From any other thread it posts the toast to a Handler on the main looper, so the
 * call returns before the toast appears. The resource-id overloads resolve their text through the
 * application context, and the other show… methods forward to these two.
 */
package app.modules.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralrivia.base.app.BaseApplication;

/**
 * Short toasts on the application context. Callers on background threads (request and upload
 * callbacks) are handed to the main thread.
 */
public class ToastManager {

    public static volatile ToastManager instance;

    /**
     * Bound to the main looper when the manager is built, so posted toasts always run on the main
     * thread whatever thread calls show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    public void show(int resId) {
        show(BaseApplication.instance.getString(resId));
    }

    public void show(final String text) {
        // Comparing loopers tells whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.instance, text, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.instance, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showToast(int resId) {
        show(resId);
    }

    public void showToast(String text) {
        show(text);
    }

    public void showMessage(int resId) {
        show(resId);
    }

    public void showTextToast(String text) {
        show(text);
    }

    public void showResultToast(int resId) {
        show(resId);
    }
}
