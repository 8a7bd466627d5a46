/*
 * Opens the archive_info.db SQLite file and creates the download-cache, archive-praise and
 * comment-praise tables from their contracts' SQL.
 */
package app.archive.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArchiveDbHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 2023011617;

    public ArchiveDbHelper(Context context) {
        super(context, "archive_info.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(ArchiveDownContract.CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(PraiseContract.CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL(CommentPraiseContract.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {


        // Every create statement uses "if not exists", so re-running them keeps existing tables
        // and their rows and adds only the tables that are missing.
        onCreate(sqLiteDatabase);
    }
}
