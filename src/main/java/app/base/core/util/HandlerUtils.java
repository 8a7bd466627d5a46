/*
 * Static pass-throughs to a Handler: removes a pending Runnable, or posts one after a millisecond
 * delay.
 */
package app.base.core.util;

import android.os.Handler;

public class HandlerUtils {

    public static void remove(Handler handler, Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static void postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
