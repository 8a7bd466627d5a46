/*
 * Hosts the home screen in a single frame and keeps the hosted fragment in the inherited
 * currentFragment. On first launch onCreate adds a new HomeFragment with title arguments; after
 * recreation it only picks up the fragment the fragment manager restored into the frame. A back
 * press is first offered to that fragment, and otherwise needs a second press within 1.5 seconds
 * to finish, which also turns debug mode off. onDestroy disables downloads and resets the plugin
 * locator and player config singletons.
 */
package com.ralrivia.tool.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.ui.list.ServiceComponent;
import app.core.base.helper.Logger;
import app.home.HomeFragment;
import app.lib.tool.settings.DownloadConfig;
import app.settings.PluginLocator;
import app.media.player.ConfigManager;

public class InitActivity extends BaseActivity {
    public static final String TAG = InitActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context,InitActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the time of the last back press that showed the exit toast; starting at 0 means the
     * first press always warns.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // A fragment that intercepts back consumes the press entirely, without touching the exit
        // timer.
        if (null != currentFragment && currentFragment.isBackInterceptEnabled()) {

            return;
        }

        long current = System.currentTimeMillis();
        // Example: presses at 0 ms and 1200 ms finish the activity, while presses at 0 ms and 2000
        // ms only re-arm the timer and show the toast again.
        if(current-lastBackPressTime>1500){
            lastBackPressTime = current;
            Toast.makeText(this, R.string.toast_exit_one_more_time, Toast.LENGTH_SHORT).show();
            return;
        }
        App.getAppInstance().setDebugMode(false);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation is requested only below Android 8.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.layout_frame);

        Logger.debug(TAG, "onCreate");

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // After a restart the fragment manager has put the home page back already.
            currentFragment = (ServiceComponent) fragmentManager.findFragmentById(R.id.layout_frame);
            // Returning here stops a second HomeFragment being added on top of the restored one.
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        currentFragment = new HomeFragment();
        bundle.putBoolean("has_title", false);
        bundle.putString("f_title", getString(R.string.text_main_title));

        currentFragment.setArguments(bundle);
        // initData is called before the transaction is committed, so the fragment is prepared
        // before it is attached.
        currentFragment.initData();
        fragmentTransaction.add(R.id.layout_frame, currentFragment);
        ServiceComponent.commitTransaction(fragmentTransaction);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These process-wide singletons are disabled or reset when the activity goes away, so a
        // later launch starts from their cleared state.
        DownloadConfig.getInstance().setEnabled(false);
        PluginLocator.getInstance().reset();
        ConfigManager.getInstance().release();
    }
}
