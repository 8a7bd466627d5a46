/*
 * Names the columns of the download-cache table, builds its create statement and builds the
 * content Uri the DAO uses to reach it.
 */
package app.archive.store;

import android.content.ContentResolver;
import android.net.Uri;

public class ArchiveDownContract {

    public static final String COLUMN_PACKAGE_NAME = "package_name";
    public static final String COLUMN_PRIMARY_KEY = "primary_key";
    public static final String COLUMN_START_TIME = "start_time";
    public static final String COLUMN_UPDATE_TIME = "update_time";
    public static final String COLUMN_RESULT = "result";
    public static final String COLUMN_EXT = "ext";
    public static final String TABLE_NAME = "archive_down_cache";
    /**
     * The composite key (primary_key, package_name) allows one row per name within each package;
     * start and update times are bigint millisecond stamps.
     */
    public static final String CREATE_TABLE_SQL = String
            .format("create table if not EXISTS  %s (%s text,%s text,%s bigint,%s bigint,%s text,%s int ,primary key(%s,%s))", TABLE_NAME, COLUMN_PACKAGE_NAME, COLUMN_PRIMARY_KEY, COLUMN_START_TIME, COLUMN_UPDATE_TIME
                    , COLUMN_EXT, COLUMN_RESULT
                    , COLUMN_PRIMARY_KEY, COLUMN_PACKAGE_NAME
            );
    /**
     * Shares its authority with the two praise contracts; only the path, which is the table name,
     * differs.
     */
    public static final Uri CONTENT_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.ralrivia.toca" +
            ".provider" +
            "" +
            "" +
            "" +
            ".ArchiveDownProvider").path(TABLE_NAME).build();
}
