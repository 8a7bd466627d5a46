/*
 * Reads and writes download-cache records through the content resolver at
 * ArchiveDownContract.CONTENT_URI and maps rows to ArchiveDownloadFileBean. Rows are addressed by
 * package name plus the bean's name, which is stored in the primary_key column. Query methods sort
 * newest start_time first and turn each row into a bean with fillBean; the current-user methods
 * take the package name from PluginLocator. Every provider call catches and prints its exception,
 * so callers get an empty list, null or no change rather than an error.
 */
package app.archive.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.base.provider.base.BaseProvider;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

import app.download.task.Archive;
import app.settings.PluginLocator;

import app.core.base.utils.FileUtils;
import app.modules.base.utils.JsonUtil;

import java.util.ArrayList;

public class ArchiveDownDao {

    /**
     * Removes the row for one package and name.
     */
    public static void deleteByPackageAndKey(String packageName, String key) {
        // An empty key or package returns before any provider call, so nothing is deleted.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            ContentResolver contentResolver = BaseApplication.instance.getContentResolver();
            String where = String.format(" %s = ? and %s = ?", ArchiveDownContract.COLUMN_PACKAGE_NAME, ArchiveDownContract.COLUMN_PRIMARY_KEY);
            contentResolver.delete(ArchiveDownContract.CONTENT_URI, where, new String[]{packageName, key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            ContentResolver contentResolver = BaseApplication.instance.getContentResolver();
            // This literal column name equals ArchiveDownContract.COLUMN_PACKAGE_NAME and must
            // change with it.
            String where = "package_name = ? ";
            contentResolver.delete(ArchiveDownContract.CONTENT_URI, where, new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * start_time and update_time are stamped with the current clock; a failed insert is only logged.
     */
    public static void insert(ArchiveDownloadFileBean archiveFileBean) {
        try {
            ContentResolver contentResolver = BaseApplication.instance.getContentResolver();
            Uri contentUri = ArchiveDownContract.CONTENT_URI;
            ContentValues values = new ContentValues();
            // status goes to the result column and name to primary_key; fillBean reads them back
            // from the same columns.
            values.put(ArchiveDownContract.COLUMN_RESULT, archiveFileBean.status);
            values.put(ArchiveDownContract.COLUMN_PRIMARY_KEY, archiveFileBean.name);
            values.put(ArchiveDownContract.COLUMN_PACKAGE_NAME, archiveFileBean.packageName);
            values.put(ArchiveDownContract.COLUMN_START_TIME, System.currentTimeMillis());
            values.put(ArchiveDownContract.COLUMN_UPDATE_TIME, System.currentTimeMillis());
            // fillBean parses this column as Archive JSON, so getDisplayInfo must produce text
            // that parses into Archive.
            values.put(ArchiveDownContract.COLUMN_EXT, archiveFileBean.getDisplayInfo());
            // A one-element bulkInsert stores this single row.
            contentResolver.bulkInsert(contentUri, new ContentValues[]{values});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the current plugin package's rows, newest first; an empty package name gives an
     * empty list, never null.
     */
    public static ArrayList<ArchiveDownloadFileBean> queryCurrentUserRecords() {
        ArrayList<ArchiveDownloadFileBean> list = new ArrayList<>();
        String uid = PluginLocator.getInstance().getPluginPackageName();
        if (TextUtils.isEmpty(uid)) {
            return list;
        }
        try {
            Uri contentUri = ArchiveDownContract.CONTENT_URI;
            Cursor query = null;
            String where = String.format(" %s = ? ", ArchiveDownContract.COLUMN_PACKAGE_NAME);
            query = BaseApplication.instance.getContentResolver().query(contentUri, null, where, new String[]{uid}, ArchiveDownContract.COLUMN_START_TIME + " DESC");
            if (query != null) {

                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop adds nothing.
                query.moveToFirst();
                while (!query.isAfterLast()) {
                    ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
                    fillBean(query, bean);
                    list.add(bean);
                    query.moveToNext();
                }
                query.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception stops the loop part way, the rows filled so far are still returned.
        return list;
    }

    /**
     * Looks up one record by name for the current plugin package; returns null when the package
     * name is empty, no row matches or the query throws.
     */
    public static ArchiveDownloadFileBean queryRecord(String key) {
        String uid = PluginLocator.getInstance().getPluginPackageName();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        ArchiveDownloadFileBean downDb = null;
        try {
            Uri contentUri = ArchiveDownContract.CONTENT_URI;
            Cursor query = null;
            String where = String.format(" %s = ? and %s = ?", ArchiveDownContract.COLUMN_PACKAGE_NAME, ArchiveDownContract.COLUMN_PRIMARY_KEY);
            query = BaseApplication.instance.getContentResolver().query(contentUri, null, where, new String[]{uid, key}, ArchiveDownContract.COLUMN_START_TIME + " DESC");
            if (query != null) {
                // The table key allows one row per package and name, so only the first row is
                // read.
                if (query.moveToFirst()) {
                    downDb = new ArchiveDownloadFileBean();
                    fillBean(query, downDb);
                }
                query.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return downDb;
    }


    /**
     * No selection is given, so rows of every package are returned, newest start_time first.
     */
    public static ArrayList<ArchiveDownloadFileBean> queryAllRecords() {
        ArrayList<ArchiveDownloadFileBean> list = new ArrayList<>();
        try {
            Uri contentUri = ArchiveDownContract.CONTENT_URI;
            Cursor query = null;
            query = BaseApplication.instance.getContentResolver().query(contentUri, null, null, null, ArchiveDownContract.COLUMN_START_TIME + " DESC");
            if (query != null) {

                query.moveToFirst();
                while (!query.isAfterLast()) {
                    ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
                    fillBean(query, bean);
                    list.add(bean);
                    query.moveToNext();
                }
                query.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the cursor's current row into the bean; the caller positions and closes the cursor.
     */
    public static void fillBean(Cursor query, ArchiveDownloadFileBean bean) {
        bean.status = BaseProvider.getInt(query, ArchiveDownContract.COLUMN_RESULT);
        bean.name = BaseProvider.getString(query, ArchiveDownContract.COLUMN_PRIMARY_KEY);
        bean.packageName = BaseProvider.getString(query, ArchiveDownContract.COLUMN_PACKAGE_NAME);
        bean.extra = BaseProvider.getString(query, ArchiveDownContract.COLUMN_EXT);
        // The file comes from the name alone, so a record's name decides which file it points to.
        bean.file = FileUtils.getFile(bean.name);
        // extra keeps the raw JSON text and extraInfo the parsed Archive; both come from the ext
        // column.
        bean.extraInfo = (Archive) JsonUtil.getInstance().fromJson(bean.extra, Archive.class);
    }

    /**
     * Sets only the result column for one package and name; update_time keeps the value written by
     * insert.
     */
    public static void updateResult(String packageName, String key, int result) {
        try {
            ContentResolver contentResolver = BaseApplication.instance.getContentResolver();
            Uri contentUri = ArchiveDownContract.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(ArchiveDownContract.COLUMN_RESULT, result);
            String where = String.format("%s= ? and %s =?", ArchiveDownContract.COLUMN_PACKAGE_NAME,
                    ArchiveDownContract.COLUMN_PRIMARY_KEY);
            contentResolver.update(contentUri, values, where, new String[]{packageName, key});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
