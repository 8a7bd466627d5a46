/*
 * Tests the local stores behind archives. ArchiveDownDao keeps download records keyed by name and
 * package, and its record queries see only records of the package PluginLocator reports.
 * ArchivePraisePrefs and CommentPraiseDao keep likes under the signed-in user. A content provider
 * answers the three table URIs. ArchivePraisePrefs also keeps a like count that never drops below
 * the count passed in.
 */
package app.archive.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.Requests.signIn;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;



import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.TestApplication;
import app.client.base.manager.login.LoginManager;
import app.download.task.Archive;
import app.settings.PluginLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LocalStoreTest {

    /**
     * The application context; the like stores and the content resolver need it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadRecordIsStoredForThePackageAndItsResultUpdated() {
        // Records are matched to this package, so the bean is saved under it to count as current.
        String pkg = PluginLocator.getInstance().getPluginPackageName();
        ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
        bean.name = "key-1";
        bean.packageName = pkg;
        bean.status = 0;
        bean.extraInfo = new Archive();
        bean.extraInfo.archiveName = "My town";
        // extraInfo is stored with the record and comes back with the archive name.
        ArchiveDownDao.insert(bean);

        List<ArchiveDownloadFileBean> all = ArchiveDownDao.queryAllRecords();
        assertEquals(1, all.size());
        assertEquals("My town", all.get(0).extraInfo.archiveName);
        // The record belongs to the current package, so the current-user query also finds it.
        assertEquals(1, ArchiveDownDao.queryCurrentUserRecords().size());
        ArchiveDownloadFileBean record = ArchiveDownDao.queryRecord("key-1");
        assertNotNull(record);
        assertEquals(pkg, record.packageName);

        // updateResult needs both package and key; status goes from 0 to 2.
        ArchiveDownDao.updateResult(pkg, "key-1", 2);
        assertEquals(2, ArchiveDownDao.queryRecord("key-1").status);

        // After the delete, the lookup by key returns null.
        ArchiveDownDao.deleteByPackageAndKey(pkg, "key-1");
        assertNull(ArchiveDownDao.queryRecord("key-1"));
    }

    @Test
    public void recordsOfAnotherPackageAreNotTheCurrentOnes() {
        ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
        bean.name = "key-2";
        bean.packageName = "other.game";
        // A record under other.game is stored but belongs to another package.
        ArchiveDownDao.insert(bean);

        assertEquals(1, ArchiveDownDao.queryAllRecords().size());
        assertTrue(ArchiveDownDao.queryCurrentUserRecords().isEmpty());
        // queryRecord sees only the current package, so key-2 is not found by key alone.
        assertNull(ArchiveDownDao.queryRecord("key-2"));
    }

    @Test
    public void likesAreKeptPerUser() {
        // Likes are stored under the signed-in user, so signing in as another user hides them.
        signIn("1001");
        ArchivePraisePrefs.addPraise(context, "archive-1");
        CommentPraiseDao.addPraise(context, "comment-1");
        assertTrue(ArchivePraisePrefs.hasPraised(context, "archive-1"));
        assertTrue(CommentPraiseDao.hasPraised(context, "comment-1"));

        signIn("1002");
        assertFalse(ArchivePraisePrefs.hasPraised(context, "archive-1"));
        assertFalse(CommentPraiseDao.hasPraised(context, "comment-1"));

        // After logout there is no user, and the archive like is not reported.
        LoginManager.getInstance().logout();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertFalse(ArchivePraisePrefs.hasPraised(context, "archive-1"));
    }

    @Test
    public void providerAnswersEachTableByUri() {
        // Each contract URI must reach a table; a fresh store answers with an empty cursor, not
        // null.
        for (Uri uri : new Uri[]{ArchiveDownContract.CONTENT_URI, PraiseContract.CONTENT_URI, CommentPraiseContract.CONTENT_URI}) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            assertNotNull(uri.toString(), cursor);
            assertEquals(0, cursor.getCount());
            cursor.close();
        }
    }

    /**
     * getPraiseCount returns the larger of the stored count and the one passed in: with nothing
     * stored, 8 gives 8; after storing 10, 8 gives 10; and 12 gives 12.
     */
    @Test
    public void praiseCountNeverDropsBelowTheServerCount() {
        ArchivePraisePrefs prefs = ArchivePraisePrefs.getInstance();
        assertEquals(8, prefs.getPraiseCount("a", 8));
        prefs.setPraiseCount("a", 10);
        assertEquals(10, prefs.getPraiseCount("a", 8));
        assertEquals(12, prefs.getPraiseCount("a", 12));
    }
}
