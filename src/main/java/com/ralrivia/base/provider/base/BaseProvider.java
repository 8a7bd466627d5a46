/*
 * Serves query, insert, bulk insert, update and delete on one SQLite database, choosing the table
 * from the Uri. attachInfo runs before onCreate and any call: it takes the subclass's matcher and
 * registers each table name under the provider's authority, with its index in getTables() as the
 * match code. getTable turns a Uri back into a name through that code, and every data method goes
 * through it, so an unknown Uri throws before the database is touched. Inserts replace a row whose
 * key already exists.
 */
package com.ralrivia.base.provider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A content provider over one SQLite database: the first path segment of a Uri names the table,
 * one of {@link #getTables()}, registered in the subclass's matcher under the provider's authority.
 */
public abstract class BaseProvider extends ContentProvider {

    private SQLiteOpenHelper openHelper;
    private UriMatcher uriMatcher;

    public abstract SQLiteOpenHelper createOpenHelper();

    public abstract String[] getTables();

    public abstract UriMatcher createUriMatcher();

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        uriMatcher = createUriMatcher();
        if (uriMatcher != null) {
            String[] tables = getTables();
            for (int i = 0; i < tables.length; i++) {
                // The match code is the table's index. For example, the second table matches code
                // 1, which getTable reads back as getTables()[1].
                uriMatcher.addURI(info.authority, tables[i], i);
            }
        }
    }

    @Override
    public boolean onCreate() {
        openHelper = createOpenHelper();
        return true;
    }

    private String getTable(Uri uri) {
        // With no matcher, or a Uri that matches nothing, the code is NO_MATCH (-1), which the
        // check below turns into an exception.
        int code = uriMatcher == null ? UriMatcher.NO_MATCH : uriMatcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return getTables()[code];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return openHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * A row with the key of an existing one replaces it.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insertWithOnConflict(getTable(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, reported as null. Otherwise the row id is
        // appended, so id 7 gives the Uri followed by /7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        int count = 0;
        // One transaction for all rows: the writes commit together, and if an insert throws,
        // endTransaction without setTransactionSuccessful rolls back every row.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // A row that fails with -1 is skipped and not counted, and the other rows still
                // commit.
                if (db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
    }

    public static int getInt(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the cursor lacks,
        // rather than reading index -1.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
