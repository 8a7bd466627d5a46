package app.common.lib.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Always posts, even from the main thread, so the runnable runs after the current code.
     */
    public static void runOnUiThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void postRunnable(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Drops every pending callback and message of handler.
     */
    public static void removeAllMessages(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }

    public static void removeCallbacks(Handler handler) {
        removeAllMessages(handler);
    }
}
