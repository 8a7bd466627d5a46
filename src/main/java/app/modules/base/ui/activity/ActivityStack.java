package app.modules.base.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.presenter.single.SecondSingleton;

/**
 * Keeps the app's living activities, the last resumed one on top, and tells SecondSingleton when
 * the app goes to the background (onPause, onStop: no activity of the app is started any more)
 * and comes back (onResume).
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;
    private boolean inBackground;

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * The last resumed activity that is still alive, or null.
     */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (inBackground) {
            inBackground = false;
            SecondSingleton.getInstance().onResume();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // A restart for a configuration change (rotation) does not leave the app.
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
            SecondSingleton.getInstance().onPause();
            SecondSingleton.getInstance().onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
