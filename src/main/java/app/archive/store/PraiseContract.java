/*
 * Defines the archive praise table, with user id, archive id and an int praise column and no key,
 * together with its content Uri.
 */
package app.archive.store;

import android.content.ContentResolver;
import android.net.Uri;

public class PraiseContract {
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_ARCHIVE_ID = "archive_id";
    public static final String COLUMN_PRAISE = "praise";
    public static final String TABLE_NAME = "praise";
    public static final String CREATE_TABLE_SQL = String
            .format("create table if not EXISTS  %s (%s text,%s text,%s int)",


                    TABLE_NAME,
                    COLUMN_USER_ID, COLUMN_ARCHIVE_ID, COLUMN_PRAISE

            );
    /**
     * The path is the table name; the authority matches the other archive contracts.
     */
    public static final Uri CONTENT_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.ralrivia.toca" +
            ".provider" +
            "" +
            "" +
            "" +
            ".ArchiveDownProvider").path(TABLE_NAME).build();
}
