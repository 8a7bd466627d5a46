/*
 * Backs the archive content provider with the database from ArchiveDbHelper, declares its three
 * tables to the base provider, and returns a UriMatcher that starts at NO_MATCH with no patterns
 * added here.
 */
package com.ralrivia.tool.network.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrivia.base.provider.base.BaseProvider;

import app.archive.store.ArchiveDbHelper;

public class ArchiveProvider extends BaseProvider {

    @Override
    public SQLiteOpenHelper createOpenHelper() {
        return new ArchiveDbHelper(getContext());
    }

    @Override
    public String[] getTables() {
        return new String[]{"archive_down_cache", "praise", "comment_praise"};
    }

    @Override
    public UriMatcher createUriMatcher() {
        return new UriMatcher(UriMatcher.NO_MATCH);
    }
}
