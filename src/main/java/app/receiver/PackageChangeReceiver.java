/*
 * Listens for package install and removal broadcasts, both the system's and a pair of actions with
 * a "CC." prefix, and passes the package name on to one of two hubs. register creates a receiver
 * and registers it for all four actions. onReceive pulls the package name from the intent's data
 * URI. The prefixed actions go to ArchiveProgressHub and the system actions go to
 * ArchiveStatusHub.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.archive.listener2.ArchiveProgressHub;
import app.archive.listener2.ArchiveStatusHub;
import app.core.base.helper.Logger;

/**
 * 自定义接收器：监听应用安装/卸载的广播
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * These custom actions must also carry a package: URI, because the filter built in register
     * requires that scheme for every action.
     */
    public static final String ACTION_PACKAGE_ADDED_CC = "CC.android.intent.action.PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_REMOVED_CC = "CC.android.intent.action.PACKAGE_REMOVED";

    public static final String TAG = PackageChangeReceiver.class.getSimpleName();

    /**
     * 注册广播
     */
    public static void register(Context context) {
        PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();
        IntentFilter packageChangeFilter = new IntentFilter();
        packageChangeFilter.addAction(ACTION_PACKAGE_ADDED_CC);
        packageChangeFilter.addAction(ACTION_PACKAGE_REMOVED_CC);
        packageChangeFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageChangeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // With a data scheme set, an intent matches only if its data is a package: URI, which is
        // what lets onReceive read getData().
        packageChangeFilter.addDataScheme("package");
        // Each call registers a new instance, so calling register twice delivers every matching
        // broadcast twice.
        context.registerReceiver(packageChangeReceiver, packageChangeFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        /* 'intent' validation. */
        if (null == intent) {
            return;
        }

        try {
            String action = intent.getAction();
            // For a package: URI the scheme-specific part is the bare name, so
            // package:com.example.app gives com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            Logger.log(TAG, action, packageName);

            // Prefixed actions go to ArchiveProgressHub with index 0: an add becomes an insert and
            // a removal becomes an update. Any action not listed is logged and otherwise ignored.
            if (ACTION_PACKAGE_ADDED_CC.equals(action)) {
                ArchiveProgressHub.getInstance().onItemInserted(packageName, 0);
            } else if (ACTION_PACKAGE_REMOVED_CC.equals(action)) {
                ArchiveProgressHub.getInstance().onItemUpdated(packageName, 0);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                ArchiveStatusHub.getInstance().onTextRemoved(packageName);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                ArchiveStatusHub.getInstance().onTextEntered(packageName);
            }
        } catch (Exception e) {
            // Failures, such as an intent with no data URI, are printed and the broadcast is
            // dropped.
            e.printStackTrace();
        }
    }

}
