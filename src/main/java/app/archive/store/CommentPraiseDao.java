/*
 * Mirrors the archive praise lookups for comments: for a logged-in user, hasPraised checks for a
 * row holding that user id and comment id, and addPraise writes one.
 */
package app.archive.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.client.base.manager.login.LoginManager;

public class CommentPraiseDao {

    /**
     * Returns false when the user is logged out, when no row matches or when the query throws.
     */
    public static boolean hasPraised(Context context, String commentId) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return false;
        }
        String uid = LoginManager.getInstance().getUserId();
        Uri contentUri = CommentPraiseContract.CONTENT_URI;

        String where = String
                .format("%s = ? AND  %s = ?", CommentPraiseContract.COLUMN_USER_ID, CommentPraiseContract.COLUMN_COMMENT_ID);
        try {
            Cursor cursor = context.getContentResolver()
                    .query(contentUri, null, where, new String[]{uid, commentId}, null);
            // Any matching row counts as praised; the praise column is never read.
            boolean aBoolean = cursor.moveToFirst();
            cursor.close();
            return aBoolean;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void addPraise(Context context, String commentId) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        String uid = LoginManager.getInstance().getUserId();
        Uri contentUri = CommentPraiseContract.CONTENT_URI;
        try {
            ContentValues values = new ContentValues();
            values.put(CommentPraiseContract.COLUMN_USER_ID, uid);
            values.put(CommentPraiseContract.COLUMN_COMMENT_ID, commentId);
            // A single insert is used here, where the archive praise store calls bulkInsert with
            // one row; only the two ids are written.
            context.getContentResolver().insert(contentUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
