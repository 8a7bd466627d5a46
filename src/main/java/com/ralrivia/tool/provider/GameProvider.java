/*
 * Links this app with another game app in both directions by exchanging binders through a content
 * provider call. connectGameProvider, unless a live binder already exists for the package, calls
 * the peer's link method on a background thread with extras built by putLinkExtras: this app's
 * package name, an authority, the collect flag and a local bridge binder. An incoming link call
 * reaches handleLinkCall, which wraps the received binder as the AIDL interface matching the flag,
 * stores it in the bridge and hands this side's bridge back. With no binder it falls back to
 * connecting to the sent authority. The database hooks return null or empty values, so the
 * provider only does work in call.
 */
package com.ralrivia.tool.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.BundleCompat;

import com.ralrivia.base.provider.base.BaseProvider;

import app.lib.base.helper.thread.BackgroundExecutor;
import app.game.bridge.PrimaryGameBridge;
import app.game.bridge.SecondaryGameBridge;
import app.game.bridge.GameBridgeFacade;
import app.aidl.game.NewGameFunction;
import app.aidl.game.SupportCollectGameFunction;

public class GameProvider extends BaseProvider {
    public static final String GAME_NEW_PROVIDER = "com.tocaboca.tocalifeworld.provider.GameNewProvider";

    /**
     * Bundle keys that putLinkExtras writes and handleLinkCall reads; both ends of a link must use
     * the same keys.
     */
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_METHOD_LINK = "method_link";
    public static final String KEY_AUTHORITY = "authority";
    public static final String KEY_BINDER = "binder";

    public static final String KEY_SUPPORT_COLLECT = "support_collect";


    public static void handleLinkCall(Context context, String packageName, Bundle extras) {
        String otherPackage = extras.getString(KEY_PACKAGE_NAME);
        IBinder binder = BundleCompat.getBinder(extras, KEY_BINDER);
        String authority = extras.getString(KEY_AUTHORITY);
        // The flag picks the pairing on both ends: true pairs SupportCollectGameFunction with
        // PrimaryGameBridge, false pairs NewGameFunction with SecondaryGameBridge.
        boolean supportCollect = extras.getBoolean(KEY_SUPPORT_COLLECT, false);
        try {
            if (binder != null) {

                if (supportCollect) {
                    SupportCollectGameFunction otherFunction = SupportCollectGameFunction.SupportCollectGameStub.asInterface(binder);
                    PrimaryGameBridge.getIns().setLinkFunction(otherPackage, otherFunction);
                    // The peer's function is stored first and this side's bridge is then passed
                    // back to it, so each app ends up holding the other's binder.
                    otherFunction.setLinkFunction(packageName, PrimaryGameBridge.getIns());
                } else {
                    NewGameFunction newFunction = NewGameFunction.NewGameStub.asInterface(binder);
                    SecondaryGameBridge.getIns().setLinkFunction(otherPackage, newFunction);
                    newFunction.setLinkFunction(packageName, SecondaryGameBridge.getIns());
                }

                // A successful binder exchange ends here; if it throws, the error is printed and
                // control falls through to the authority path below.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With neither a usable binder nor an authority there is nothing to connect to.
        if (TextUtils.isEmpty(authority)) {
            return;
        }
        connectGameProvider(context, otherPackage, authority, supportCollect);

    }


    public static void connectGameProvider(Context context, final String packageName, final String authority, boolean supportCollect) {
        // Skips the round trip when a binder for this package is still alive.
        if (GameBridgeFacade.getInstance().isPackageBinderAlive(packageName)) {
            // already connected
            return;
        }
        // The cross-process ContentResolver.call runs on the background executor instead of the
        // calling thread, and its failures are only printed.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
                    Bundle extras = new Bundle();
                    putLinkExtras(extras, context.getPackageName(), supportCollect);
                    context.getContentResolver().call(uri, KEY_METHOD_LINK, null, extras);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (KEY_METHOD_LINK.equals(method)) {
            Context context = getContext();
            // When the provider has no context, an empty string is used as this side's package
            // name.
            String packageName = context == null ? "" : context.getPackageName();
            handleLinkCall(getContext(), packageName, extras);
        }
        // The result bundle is always returned empty; the link is set up only through side
        // effects.
        return result;
    }

    public static void putLinkExtras(Bundle extras, String packageName, boolean supportCollect) {

        extras.putString(GameProvider.KEY_PACKAGE_NAME, packageName);
        // A receiving handleLinkCall falls back to this fixed authority when it gets no usable
        // binder.
        extras.putString(GameProvider.KEY_AUTHORITY, "com.ralrivia.toca.tk.provider.TKGameProvider");
        extras.putBoolean(KEY_SUPPORT_COLLECT, supportCollect);

        // The binder must match the flag written above, because the receiver picks its interface
        // by that flag.
        BundleCompat.putBinder(extras, KEY_BINDER,
                supportCollect ? PrimaryGameBridge.getIns() : SecondaryGameBridge.getIns());
    }


    /**
     * No database: the open helper and matcher are null and the table list is empty.
     */
    @Override
    public SQLiteOpenHelper createOpenHelper() {
        return null;
    }

    @Override
    public String[] getTables() {
        return new String[0];
    }

    @Override
    public UriMatcher createUriMatcher() {
        return null;
    }
}
