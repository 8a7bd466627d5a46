package com.ralrivia.base.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.ui.list.ServiceComponent;

/**
 * Base of the app's Application: the process-wide instance and context, a main-thread handler
 * and the app's own preferences file.
 */
public abstract class BaseApplication extends Application {

    public static BaseApplication instance;
    public static Context appContext;
    /**
     * Switched on by the header's hidden tap sequence; read by the logger.
     */
    public static boolean debugMode;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        instance = this;
        appContext = this;
        super.onCreate();
        initNetwork();
    }

    /**
     * Sets up the network layer; subclasses add their request headers.
     */
    public void initNetwork() {
    }

    /**
     * The first page of the app.
     */
    public abstract ServiceComponent createServiceComponent();

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }
}
