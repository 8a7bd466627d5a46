package app.core.base.helper;

import android.util.Log;

import com.ralrivia.base.app.BaseApplication;

public class Logger {

    /**
     * Logs the arguments joined by spaces.
     */
    public static void log(String tag, Object... args) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(args[i]);
        }
        Log.i(tag, builder.toString());
    }

    /**
     * Logged only while the app's debug mode is on.
     */
    public static void debug(String tag, String msg) {
        if (BaseApplication.debugMode) {
            Log.d(tag, msg);
        }
    }
}
