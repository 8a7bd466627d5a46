/*
 * Stand-in of the game app's content provider com.tocaboca.tocalifeworld.provider.GameNewProvider,
 * for runs and tests only (registered by GameStandIn.install). It answers method_link by linking
 * back: it calls the caller's provider (extras "authority") with method_link and its own binder.
 */
package game;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class GameNewProvider extends ContentProvider {

    public static final String METHOD_LINK = "method_link";

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * extras (from our GameProvider.putLinkExtras): packageName, authority, support_collect,
     * binder. The game answers with packageName = its package, authority = its provider,
     * support_collect after its meta-data and binder = its stub.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_LINK.equals(method) && extras != null) {
            Bundle link = new Bundle();
            link.putString("packageName", GameStandIn.PACKAGE);
            link.putString("authority", GameStandIn.PROVIDER);
            link.putBoolean("support_collect", GameStandIn.supportCollect);
            link.putBinder("binder", GameStandIn.binder);
            Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(extras.getString("authority")).build();
            getContext().getContentResolver().call(uri, METHOD_LINK, null, link);
        }
        return new Bundle();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
