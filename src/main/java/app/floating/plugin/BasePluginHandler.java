/*
 * Lays out the steps of bringing a game plugin up and leaves most of them to a subclass. start
 * picks between going straight to the permission request and showing the install dialog, based on
 * hasRunBefore, and restart just calls start again. packageName and signChecker are plain fields
 * set through the setters.
 */
package app.floating.plugin;

import android.content.Context;

import app.game.config.GameConfig;

public abstract class BasePluginHandler {

    public String packageName;
    public GameConfig signChecker;

    public void start(Context context) {
        // When hasRunBefore returns true, the permission request starts directly. Otherwise the
        // install dialog is shown instead.
        if (hasRunBefore()) {
            onRequestPermission(context);
        } else {
            showInstallDialog(context);
        }
    }

    public abstract boolean isAvailable();

    public abstract boolean checkSignature();

    public abstract void enablePlugin(Context context);

    public abstract boolean hasRunBefore();

    public abstract boolean isSupported();

    public abstract void onDestroyPlugin(Context context);

    /**
     * Does nothing here, so when hasRunBefore is true and there is no override, start ends at this
     * call.
     */
    public void onRequestPermission(Context context) {}

    public abstract void showInstallDialog(Context context);

    public abstract void showMessage(Context context, int resId);

    public abstract void showMessageWithArg(Context context, int resId);

    public BasePluginHandler() {
    }

    public void setSignChecker(GameConfig config) {
        this.signChecker = config;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Reruns start, so hasRunBefore is evaluated again.
     */
    public void restart(Context context) {
        start(context);
    }
}
