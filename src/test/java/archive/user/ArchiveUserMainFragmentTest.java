/*
 * Tests the "my archives" page and its three tab fragments. open hosts the page in a BaseActivity
 * through ArchivePages, and selectTab calls onItemClick directly and then idles so the tab's
 * fragment is attached before it is read. Signed out, the headers offer a login. Signed in as user
 * 1001, rows come from the server and are checked for order, status text and deletion.
 * confirmDelete must follow a click that shows the delete dialog, since it takes the latest
 * dialog.
 */
package archive.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.Requests;
import app.archive.ArchivePages;
import app.archive.request2.DownloadListRequest;
import app.dialog.TwoButtonNoticeDialog;
import app.download.task.Archive;
import e.a.b.g.login.LoginFragment;
import server.StubServer;

/**
 * "My archives" with its uploads, downloads and shares tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ArchiveUserMainFragmentTest {

    private ArchiveUserMainFragment page;

    @Before
    public void setUp() {
        ArchivePages.reset();
    }

    private void open() {
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        BaseActivity host = ArchivePages.open(ArchiveUserMainFragment.class, extras);
        // currentFragment is the fragment instance the activity built from the recorded class.
        page = (ArchiveUserMainFragment) host.currentFragment;
    }

    private void selectTab(int tab) {
        // The tab index is passed as both position and id, with no clicked view.
        page.onItemClick(null, tab, tab);
        ArchivePages.idle();
    }

    /**
     * Confirms the delete dialog of a row and waits for the list to lose the row.
     */
    private static void confirmDelete(ArchiveUserDownFragment list, int sizeAfter) {
        TwoButtonNoticeDialog dialog = (TwoButtonNoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.dlg_del_archive_notice),
                ((TextView) dialog.findViewById(R.id.dlg_two_button_notice_content)).getText().toString());
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        // Polls until the list shrinks to sizeAfter, e.g. 3 rows down to 2, then idles so the
        // success toast is posted.
        Requests.idleUntil(() -> list.items.size() == sizeAfter);
        ArchivePages.idle();
        assertEquals(list.getString(R.string.toast_archive_del_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutTheHeadersAskToLogIn() {
        open();
        selectTab(ArchiveUserMainFragment.TAB_DOWN);
        ArchiveUserDownFragment down = page.downFragment;
        // The login button lives in the list's header view, not in a row.
        View login = down.header.findViewById(R.id.main_archive_user_down_layout_login_btn);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertTrue(down.items.isEmpty());
        assertEquals(down.getString(R.string.archive_use_down_notice),
                ArchivePages.text(down.header, R.id.main_archive_user_down_layout_notice));

        login.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The login button's intent names LoginFragment as the page to host.
        assertEquals(LoginFragment.class.getName(), started.getStringExtra(BaseActivity.EXTRA_FRAGMENT));

        selectTab(ArchiveUserMainFragment.TAB_SHARE);
        assertEquals(View.VISIBLE,
                page.shareFragment.header.findViewById(R.id.main_archive_user_share_header_layout_login).getVisibility());
        // Switching tabs hides the downloads fragment instead of removing it.
        assertTrue(page.downFragment.isHidden());
    }

    @Test
    public void myDownloadsListLatestFirstAndADeletedRowLeaves() {
        Requests.signIn("1001");
        open();
        selectTab(ArchiveUserMainFragment.TAB_DOWN);
        ArchiveUserDownFragment down = page.downFragment;
        ArchivePages.awaitRows(down, 3);
        // Rows are ordered newest download first.
        assertEquals(Arrays.asList("Camping weekend", "Space station", "Bop City loft"), ArchivePages.names(down));
        assertEquals(View.GONE, down.header.findViewById(R.id.main_archive_user_down_layout_login_btn).getVisibility());

        ArchivePages.row(down, 0).findViewById(R.id.archive_user_down_item_layout_del).performClick();
        confirmDelete(down, 2);
        assertEquals(Arrays.asList("Space station", "Bop City loft"), ArchivePages.names(down));

        // Checks the server side as well: page 1 of the download list now returns the 2 remaining
        // rows.
        DownloadListRequest request = new DownloadListRequest();
        request.setPage(1);
        assertEquals(2, Requests.run(request).results.size());
    }

    @Test
    public void mySharesShowTheirReviewStatusAndADeletedShareLeaves() {
        Requests.signIn("1001");
        open();
        selectTab(ArchiveUserMainFragment.TAB_SHARE);
        ArchiveUserShareFragment shares = page.shareFragment;
        // Waits for the first page of 10 shares.
        ArchivePages.awaitRows(shares, 10);
        assertEquals("School trip", shares.items.get(0).archiveName);
        String status = ArchivePages.text(ArchivePages.row(shares, 0), R.id.archive_user_down_item_layout_reason);
        // The status line is the common prefix followed by the outcome text; a refusal has its
        // reason formatted in, e.g. "cover image unclear".
        assertEquals(shares.getString(R.string.text_game_plugin_archive_status)
                + shares.getString(R.string.text_game_plugin_archive_status_refuse, "cover image unclear"), status);
        assertEquals(shares.getString(R.string.text_game_plugin_archive_status)
                        + shares.getString(R.string.text_game_plugin_archive_status_success),
                ArchivePages.text(ArchivePages.row(shares, 1), R.id.archive_user_down_item_layout_reason));

        // A rejected share does not open.
        ArchivePages.row(shares, 0).performClick();
        assertEquals(shares.getString(R.string.toast_archive_rejected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Showing the whole first page has fetched the next one: Mila has 17 shares.
        ArchivePages.awaitRows(shares, 17);
        Archive second = shares.items.get(1);
        // onFinish with the second share brings up the delete dialog that confirmDelete checks; 17
        // rows should become 16.
        shares.onFinish(second);
        confirmDelete(shares, 16);
        assertEquals("School trip", shares.items.get(0).archiveName);
        // The deleted share is also gone on the server, looked up by its key.
        assertNull(StubServer.get().share(second.archiveKey));
    }

    @Test
    public void myUploadsListTheCloudArchives() {
        Requests.signIn("1001");
        open();
        selectTab(ArchiveUserMainFragment.TAB_UPLOAD);
        ArchiveUserUploadFragment uploads = page.uploadFragment;
        ArchivePages.awaitRows(uploads, 5);
        // Five uploads in the server's order, newest first.
        assertEquals(Arrays.asList("Seaside villa", "School trip", "Dream mall", "My pets", "Home sweet home"),
                ArchivePages.names(uploads));
        assertEquals("Seaside villa",
                ArchivePages.text(ArchivePages.row(uploads, 0), R.id.archive_user_item_layout_title));
    }
}
