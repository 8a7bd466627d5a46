/*
 * Stand-in of the game app com.tocaboca.tocalifeworld (a modified build), for runs and tests only
 * (the real game cannot be had). Under Robolectric it makes the game "installed" in the host: its
 * package (version, signature, support_collect meta-data, launcher activity and TestActivity), its
 * content provider GameNewProvider (method_link, see GameNewProvider) and a few save files under
 * its folder on external storage, laid out for stubs/seed/files/config/tocalife-filter.json. Its
 * start (start()) loads an archive the app put in place through /sdcard/tk.config.
 */
package game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import app.util.HashUtils;

public final class GameStandIn {

    public static final String PACKAGE = "com.tocaboca.tocalifeworld";
    /** Authority and class name of the game's provider, as our side spells it. */
    public static final String PROVIDER = "com.tocaboca.tocalifeworld.provider.GameNewProvider";
    public static final String MAIN_ACTIVITY = "com.tocaboca.tocalifeworld.activity.MainActivity";
    public static final String TEST_ACTIVITY = "com.tocaboca.tocalifeworld.activity.TestActivity";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    /** Bytes of the game's (made-up) signing certificate. */
    public static final byte[] SIGNATURE_BYTES = "tocalifeworld stand-in certificate".getBytes(StandardCharsets.UTF_8);
    /** Upper-case MD5 of the certificate: the form a game config's sign list holds. */
    public static final String SIGN_MD5 = HashUtils.hash(SIGNATURE_BYTES).toUpperCase();

    /** Save files written by install, relative to {@link #filesDir()}; the filter includes them. */
    public static final String[] SAVE_FILES = {
            "SaveGames/Characters/slot1.txt",
            "SaveGames/Buildings/slot1.txt",
            "SaveGames/save.meta",
    };
    /** Files written by install in folders the filter excludes (il2cpp, Unity). */
    public static final String[] EXCLUDED_FILES = {
            "il2cpp/x.txt",
            "Unity/cache.txt",
    };

    static volatile boolean supportCollect;
    static volatile boolean active;
    static volatile IBinder binder;

    private GameStandIn() {
    }

    public static void install(Context app, boolean supportCollect) {
        install(app, supportCollect, VERSION_CODE);
    }

    /**
     * Installs the game with the given versionCode; the game is then running (isGameActive true)
     * and not yet linked.
     */
    public static void install(Context app, boolean supportCollect, int versionCode) {
        GameStandIn.supportCollect = supportCollect;
        active = true;
        binder = supportCollect ? new GameCollectFunction() : new GameNewFunction();

        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = PACKAGE;
        appInfo.enabled = true;
        if (supportCollect) {
            appInfo.metaData = new Bundle();
            appInfo.metaData.putInt("support_collect", 1);
        }

        ProviderInfo provider = new ProviderInfo();
        provider.packageName = PACKAGE;
        provider.name = PROVIDER;
        provider.authority = PROVIDER;
        provider.exported = true;
        provider.applicationInfo = appInfo;

        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.versionName = VERSION_NAME;
        info.applicationInfo = appInfo;
        info.signatures = new Signature[]{new Signature(SIGNATURE_BYTES)};

        ShadowPackageManager shadowPm = Shadows.shadowOf(app.getPackageManager());
        shadowPm.installPackage(info);
        // Components added one by one, so that the package manager resolves them too.
        shadowPm.addOrUpdateActivity(activity(MAIN_ACTIVITY, appInfo));
        shadowPm.addOrUpdateActivity(activity(TEST_ACTIVITY, appInfo));
        shadowPm.addOrUpdateProvider(provider);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowPm.addIntentFilterForActivity(new ComponentName(PACKAGE, MAIN_ACTIVITY), launcher);
        Robolectric.buildContentProvider(GameNewProvider.class).create(provider);

        for (String path : SAVE_FILES) {
            writeFile(path, "save of the stand-in game: " + path + "\n");
        }
        for (String path : EXCLUDED_FILES) {
            writeFile(path, "not a save: " + path + "\n");
        }
    }

    /**
     * Removes the package and its provider, and deletes the game's folder on external storage.
     */
    public static void uninstall(Context app) {
        ShadowPackageManager shadowPm = Shadows.shadowOf(app.getPackageManager());
        shadowPm.clearIntentFilterForActivity(new ComponentName(PACKAGE, MAIN_ACTIVITY));
        shadowPm.removeActivity(new ComponentName(PACKAGE, MAIN_ACTIVITY));
        shadowPm.removeActivity(new ComponentName(PACKAGE, TEST_ACTIVITY));
        shadowPm.removeProvider(new ComponentName(PACKAGE, PROVIDER));
        shadowPm.removePackage(PACKAGE);
        ShadowContentResolver.registerProviderInternal(PROVIDER, null);
        deleteTree(filesDir().getParentFile());
        active = false;
        binder = null;
    }

    /**
     * The game's files folder: external storage/Android/data/com.tocaboca.tocalifeworld/files.
     */
    public static File filesDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + PACKAGE + "/files");
    }

    public static boolean isGameActive() {
        return active;
    }

    /**
     * The player starts the game: it first loads the archive that /sdcard/tk.config points at
     * (written by the app's "use"; see GameSaves.loadTkConfig), then runs (isGameActive true).
     */
    public static void start() {
        GameSaves.loadTkConfig();
        active = true;
    }

    /**
     * Starts (true) or closes (false) the game without going through the binder.
     */
    public static void setGameActive(boolean isActive) {
        active = isActive;
    }

    /**
     * The game's binder (a SupportCollectGameFunction or NewGameFunction stub, after the installed
     * support_collect), or null when not installed.
     */
    public static IBinder getBinder() {
        return binder;
    }

    /**
     * The interface the game was linked to by pkg's setLinkFunction, or null.
     */
    public static IInterface getLinkedPeer(String pkg) {
        IBinder current = binder;
        if (current instanceof GameCollectFunction) {
            return ((GameCollectFunction) current).peers.get(pkg);
        }
        if (current instanceof GameNewFunction) {
            return ((GameNewFunction) current).peers.get(pkg);
        }
        return null;
    }

    private static ActivityInfo activity(String name, ApplicationInfo appInfo) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = PACKAGE;
        activity.name = name;
        activity.exported = true;
        activity.applicationInfo = appInfo;
        return activity;
    }

    private static void writeFile(String path, String text) {
        File file = new File(filesDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
