package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import androidx.core.app.BundleCompat;
import androidx.fragment.app.Fragment;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.activity.TranslucentActivity;

/**
 * Opens pages (fragments) in a host activity. The intent given by the caller carries the page's
 * extras ("has_title", "f_title", "f_translucent", …) and may name the host; without one the page
 * opens in BaseActivity, or in TranslucentActivity when "f_translucent" is 1.
 */
public class ActivityNavigator {

    private static final String KEY_BINDER = "binder";

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Intent extras) {
        startActivity(context, buildIntent(context, fragmentClass, extras));
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, Intent extras) {
        start(context, fragmentClass, extras);
    }

    public static void open(Context context, Class<? extends Fragment> fragmentClass, Intent extras) {
        start(context, fragmentClass, extras);
    }

    /**
     * Opens the page with the given title; the result comes back to activity's onActivityResult.
     */
    public static void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, String title, Intent extras, int requestCode) {
        extras.putExtra("f_title", title);
        activity.startActivityForResult(buildIntent(activity, fragmentClass, extras), requestCode);
    }

    /**
     * Starts the intent; from a context that is not an activity it starts in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Attaches the callback's binder to the intent; the opened page reads it with getBinder.
     */
    public static void putCallback(Intent intent, IInterface callback) {
        Bundle bundle = new Bundle();
        BundleCompat.putBinder(bundle, KEY_BINDER, callback.asBinder());
        intent.putExtras(bundle);
    }

    public static IBinder getBinder(Bundle bundle) {
        return BundleCompat.getBinder(bundle, KEY_BINDER);
    }

    private static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Intent extras) {
        if (extras.getComponent() == null) {
            boolean translucent = extras.getIntExtra("f_translucent", 0) == 1;
            extras.setClass(context, translucent ? TranslucentActivity.class : BaseActivity.class);
        }
        extras.putExtra(BaseActivity.EXTRA_FRAGMENT, fragmentClass.getName());
        return extras;
    }
}
