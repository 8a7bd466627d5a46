/*
 * Records archive praise in two stores: the praise table, reached through its content Uri, holds
 * one marker per logged-in user id and archive id, and a private SharedPreferences file, reached
 * through a lazily built singleton, holds a count per archive id. For a logged-out user the static
 * methods give false and write nothing.
 */
package app.archive.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.ralrivia.base.app.BaseApplication;

import app.core.base.helper.Logger;
import app.client.base.manager.login.LoginManager;

public class ArchivePraisePrefs {

    public static final String PREFS_NAME = "ARCHIVE_PRAISE_COUNT";
    public static volatile ArchivePraisePrefs instance;
    public SharedPreferences prefs;

    public ArchivePraisePrefs() {
        prefs = BaseApplication.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once even when several
     * threads call at the same time.
     */
    public static final ArchivePraisePrefs getInstance() {
        if (instance == null) {
            synchronized (ArchivePraisePrefs.class) {
                if (instance == null) {
                    instance = new ArchivePraisePrefs();
                }
            }
        }
        return instance;
    }

    public static boolean hasPraised(Context context, String archiveId) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return false;
        }
        String uid = LoginManager.getInstance().getUserId();
        Uri contentUri = PraiseContract.CONTENT_URI;

        String where = String
                .format("%s = ? AND  %s = ?", PraiseContract.COLUMN_USER_ID, PraiseContract.COLUMN_ARCHIVE_ID);
        try {
            Cursor cursor = context.getContentResolver()
                    .query(contentUri, null, where, new String[]{uid, archiveId}, null);
            // moveToFirst is true when at least one row matches; any exception, such as one from a
            // null cursor, yields false.
            boolean praised = cursor.moveToFirst();
            cursor.close();
            return praised;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void addPraise(Context context, String archiveId) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        String uid = LoginManager.getInstance().getUserId();
        Uri contentUri = PraiseContract.CONTENT_URI;
        try {
            ContentValues values = new ContentValues();
            values.put(PraiseContract.COLUMN_USER_ID, uid);
            values.put(PraiseContract.COLUMN_ARCHIVE_ID, archiveId);
            context.getContentResolver().bulkInsert(contentUri, new ContentValues[]{values});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the larger of the stored count and defCount, and raises the stored value when it is
     * lower. Example: stored 5 with defCount 8 writes 8 and returns 8; stored 10 with defCount 8
     * returns 10. With no stored key getInt yields defCount, so nothing is written.
     */
    public int getPraiseCount(String archiveId, int defCount) {
        int praiseCount = prefs.getInt(archiveId, defCount);
        if (praiseCount < defCount) {
            setPraiseCount(archiveId, defCount);
        } else {
            defCount = praiseCount;
        }
        return defCount;
    }

    public void setPraiseCount(String archiveId, int count) {
        Logger.log("setPraiseCount", archiveId, count);
        prefs.edit().putInt(archiveId, count).apply();
    }


}
