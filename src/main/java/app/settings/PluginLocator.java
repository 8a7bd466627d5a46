/*
 * Works out which directory a plugin package's data should use and whether that package is
 * installed in the expected place. The constructor records whether the device reports any 64-bit
 * ABI, then starts a background scan of the plugin's installed APK for 64-bit native libraries.
 * The scan result sets useDefaultStorage, which getSplitDir reads to choose between two parent
 * directories; it stays true until the scan finishes. The external storage path acts as a marker:
 * when it contains a fixed host package name, the split-directory and installed-location checks
 * apply.
 */
package app.settings;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.modules.base.utils.PackageUtils;
import app.lib.base.helper.thread.BackgroundExecutor;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class PluginLocator {

    /**
     * Filled with a host package name, then the plugin package name; isInstalledAt and
     * containsSplitPath match paths against the result.
     */
    public static final String PATH_FORMAT = "%s/app_split/%s";

    public static volatile PluginLocator instance;

    public static final PluginLocator getInstance() {
        if (instance == null) {
            synchronized (PluginLocator.class) {
                if (instance == null) {
                    instance = new PluginLocator();
                }
            }
        }
        return instance;
    }

    public boolean supports64Bit = true;
    /**
     * Written by the background scan and read on other threads, hence volatile.
     */
    public volatile boolean useDefaultStorage = true;

    public PluginLocator() {
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // Builds before Lollipop lack SUPPORTED_64_BIT_ABIS, so they are treated as 32-bit
            // only.
            boolean no64BitAbis = Build.SUPPORTED_64_BIT_ABIS == null || Build.SUPPORTED_64_BIT_ABIS.length <= 0;
            supports64Bit = !no64BitAbis;
        } else {
            supports64Bit = false;
        }
        detectPluginLib();
    }

    public void reset() {
    }

    private boolean hasLib64Lib(File plugin) {
        // Skips opening the archive on devices without 64-bit support.
        if (!this.supports64Bit) return false;
        boolean has64 = false;
        try {
            ZipFile zipFile = new ZipFile(plugin);
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            // Walks the zip4j entry headers and stops at the first name that starts with "lib" and
            // contains "64"; any read error leaves the result false.
            for (FileHeader fileHeader : fileHeaders) {
                String fileName = fileHeader.getFileName();
                if (fileName.startsWith("lib") && fileName.contains("") && fileName.contains("64")) {
                    has64 = true;
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return has64;
    }

    public String getPluginPackageName() {
        return "com.tocaboca.tocalifeworld";
    }

    private void detectPluginLib() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean has64 = false;
                try {
                    PackageInfo packageInfo = PackageUtils.getPackageInfo(getPluginPackageName());
                    // Any exception in this lookup leaves has64 false, which then sets
                    // useDefaultStorage to false.
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    File plugin = new File(appInfo.sourceDir);
                    has64 = hasLib64Lib(plugin);
                } catch (Exception exception) {
                }
                useDefaultStorage = has64;
            }
        });
    }

    public String getPluginDir(String packageName) {
        // The per-package split directory applies only in the external-storage case; otherwise the
        // storage root itself is returned.
        if (isOnExternalStorage()) {
            return getSplitDir(packageName);
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir.getAbsolutePath();
    }

    public String getSplitDir(String packageName) {
        File dir = Environment.getExternalStorageDirectory();
        File target;
        if (useDefaultStorage || !this.supports64Bit) {
            // A sibling of the external storage directory, named after the package.
            target = new File(dir.getParentFile(), packageName);
        } else {
            // 64-bit device but the plugin has no 64-bit libraries: use the space_ap data directory
            String path = dir.getParentFile().getAbsolutePath();
            // String.replace swaps the host segment for its space_ap counterpart; a path without
            // that segment is left unchanged.
            String newPath = path.replace("/com.garnorio.market/", "/com.garnorio.market.space_ap/");
            target = new File(newPath, packageName);
        }
        // Creates any missing directories, parents included, before returning the path.
        if (!target.exists()) {
            target.mkdirs();
        }
        return target.getAbsolutePath();
    }

    public boolean isInstalled() {
        try {
            PackageInfo packageInfo = PackageUtils.getPackageInfo(getPluginPackageName());
            // In the external-storage case, being installed is not enough: the package's data
            // directory must lie under one of the two app_split locations. Any exception gives
            // false.
            if (isOnExternalStorage()) {
                return this.isInstalledAt(getPluginPackageName(), packageInfo.applicationInfo);
            }
            return packageInfo != null;
        } catch (Exception exception) {

        }
        return false;
    }

    public boolean isOnExternalStorage() {
        try {
            String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // A substring test, so a path containing the host package name anywhere counts.
            if (dataDir != null && dataDir.contains("com.garnorio.market")) {
                return true;
            }
        } catch (Exception exception) {

        }
        return false;
    }

    public boolean isInstalledAt(String packageName, ApplicationInfo appInfo) {
        if (appInfo == null || appInfo.dataDir == null) return false;
        // Example: with host h and package p, PATH_FORMAT gives "h/app_split/p"; the check passes
        // if dataDir contains this for either host or its space_ap form.
        return appInfo.dataDir.contains(String.format(PATH_FORMAT, "com.garnorio.market.space_ap", packageName)) ||
                appInfo.dataDir.contains(String.format(PATH_FORMAT, "com.garnorio.market", packageName));
    }


    public boolean containsSplitPath(String packageName, String dir) {
        // The same two-path match as isInstalledAt, but on any directory string; null or empty
        // input returns false.
        if (TextUtils.isEmpty(dir)) return false;
        return dir.contains(String.format(PATH_FORMAT, "com.garnorio.market.space_ap", packageName)) ||
                dir.contains(String.format(PATH_FORMAT, "com.garnorio.market", packageName));
    }
}
