/*
 * Drives the archive detail page under Robolectric against StubServer, checking both the screen
 * and the server's stored state. Each test opens a page through ArchiveDetailFragment.start and
 * takes the fragment from the host activity ArchivePages returns. It then waits with
 * Requests.idleUntil or ArchivePages.awaitRows until the fetched data is on screen, and only then
 * taps views. Tests that post or like call Requests.signIn before opening the page, because the
 * page reads the user when it loads. Each like is tapped twice: the first tap raises the count by
 * one, and the second only shows the already-liked toast.
 */
package app.archive.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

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

import java.util.List;

import app.Requests;
import app.archive.ArchivePages;
import app.archive.request.CommentListRequest;
import app.dialog.ArchiveDetailBottomDialog;
import app.dialog.MapDetailDialog;
import app.download.task.Archive;
import app.social.comment.Comment;
import server.StubServer;

/**
 * The detail page: the archive and its comments, writing and liking a
 * comment, liking the archive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ArchiveDetailFragmentTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the state ArchivePages.reset sets up
        // rather than from what an earlier test left behind.
        ArchivePages.reset();
    }

    /**
     * Opens the detail of share 5001 ("Cozy treehouse" by Mila) and waits for it and its comments.
     */
    private static ArchiveDetailFragment openCozyTreehouse() {
        // Opens user 1001's share 5001; the page is then the host activity's current fragment, so
        // the cast holds only while the detail is the top fragment.
        ArchiveDetailFragment.start(RuntimeEnvironment.getApplication(), "1001", "5001");
        BaseActivity host = ArchivePages.host();
        ArchiveDetailFragment page = (ArchiveDetailFragment) host.currentFragment;
        // Waits on the title text because the detail request answers asynchronously; reading views
        // before that would see empty text.
        Requests.idleUntil(() -> "Cozy treehouse".equals(page.archiveLayout.nameView.getText().toString()));
        // Cozy treehouse has 3 comments on the server; waiting for all 3 rows means the comment
        // request has also answered.
        ArchivePages.awaitRows(page.commentFragment, 3);
        return page;
    }

    @Test
    public void detailShowsTheArchiveItsAuthorAndItsCommentsNewestFirst() {
        ArchiveDetailFragment page = openCozyTreehouse();
        assertEquals(page.getString(R.string.text_archive_detail_title), page.getTitle().toString());
        assertEquals("Mila", page.userInfoLayout.nameView.getText().toString());
        assertEquals("A world save: cozy treehouse.", page.archiveLayout.descView.getText().toString());
        // The server's like count for 5001 is 3; theArchiveIsLikedOnce expects 4 after one tap.
        assertEquals("3", page.archiveLayout.praiseView.getText().toString());

        // Newest first: index 0 is the latest comment and index 2 the oldest of the three.
        List<Comment> comments = page.commentFragment.items;
        assertEquals(3, comments.size());
        assertEquals("Downloaded, works great.", comments.get(0).commentContent);
        assertEquals("Love the colours!", comments.get(2).commentContent);
        // Checks the bound row too, not just the list data, so the adapter is shown to use the
        // same order.
        assertEquals("Downloaded, works great.",
                ArchivePages.text(ArchivePages.row(page.commentFragment, 0), R.id.fragment_archive_detail_comment_item_content));

        // The cover opens in the picture dialog.
        page.archiveLayout.bannerImage.performClick();
        // The dialog is built from the archive: its mapItem carries the archive's name.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MapDetailDialog);
        assertEquals("Cozy treehouse", ((MapDetailDialog) ShadowDialog.getLatestDialog()).mapItem.name);
    }

    @Test
    public void anArchiveWithoutCommentsSaysSo() {
        ArchiveDetailFragment.start(RuntimeEnvironment.getApplication(), "1001", "5009");
        ArchiveDetailFragment page = (ArchiveDetailFragment) ArchivePages.host().currentFragment;
        Requests.idleUntil(() -> !ArchivePages.shownMessage(page.commentFragment).isEmpty());
        assertEquals("Ice cream shop", page.archiveLayout.nameView.getText().toString());
        assertTrue(page.commentFragment.items.isEmpty());
        assertEquals(page.getString(R.string.toast_archive_detail_comment_none),
                ArchivePages.shownMessage(page.commentFragment));
    }

    @Test
    public void moreTabListsTheAuthorsOtherArchives() {
        ArchiveDetailFragment page = openCozyTreehouse();
        // The second header tab switches to the author's other archives.
        page.headerTab.getChildAt(1).performClick();
        ArchivePages.idle();
        ArchiveDetailMoreFragment more = page.moreFragment;
        // Waits for 10 rows of the more list before it checks the rows.
        ArchivePages.awaitRows(more, 10);
        for (Archive archive : more.items) {
            assertEquals("1001", archive.userId);
            // The archive already on screen is left out of its own author's list.
            assertFalse("5001".equals(archive.archiveKey));
        }
        // On the more tab the comment bar is gone and the comment list is hidden, not removed.
        assertEquals(View.GONE, page.inputLayout.getVisibility());
        assertTrue(page.commentFragment.isHidden());
    }

    @Test
    public void aPostedCommentComesFirst() {
        // The posted comment must carry user 1002, as checked against the stored list below.
        Requests.signIn("1002");
        ArchiveDetailFragment page = openCozyTreehouse();

        // The bar below opens the writing dialog.
        page.inputLayout.inputEditText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ArchiveDetailBottomDialog dialog = (ArchiveDetailBottomDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText("How many floors?");
        // Text typed in the dialog is mirrored into the bar under it.
        assertEquals("How many floors?", page.inputLayout.getText().toString());
        dialog.findViewById(R.id.dlg_archive_detail_bottom_send).performClick();

        // After the post the list holds 4 rows, and the new comment is at the top.
        ArchivePages.awaitRows(page.commentFragment, 4);
        assertEquals("How many floors?", page.commentFragment.items.get(0).commentContent);
        assertEquals("How many floors?",
                ArchivePages.text(ArchivePages.row(page.commentFragment, 0), R.id.fragment_archive_detail_comment_item_content));
        assertEquals(page.getString(R.string.toast_loading_commit_comment_success), ShadowToast.getTextOfLatestToast());
        // The bar is empty again: its send posts nothing a second time.
        assertEquals("", page.inputLayout.getText().toString());
        // With the bar cleared, send shows the empty-input toast instead of posting again; the
        // stored count stays 4 below.
        page.inputLayout.commitView.performClick();
        assertEquals(page.getString(R.string.toast_archive_detail_input_empty), ShadowToast.getTextOfLatestToast());

        // Asks the server directly for share 5001's comments (passed through setUserId), page 1,
        // to prove the post was stored and not only shown.
        CommentListRequest request = new CommentListRequest();
        request.setUserId("5001");
        request.setPage(1);
        List<Comment> stored = Requests.run(request).results;
        assertEquals(4, stored.size());
        Comment first = stored.get(0);
        assertEquals("How many floors?", first.commentContent);
        assertEquals("1002", first.userId);
    }

    @Test
    public void aCommentIsLikedOnce() {
        Requests.signIn("1002");
        ArchiveDetailFragment page = openCozyTreehouse();
        // Takes the praise view of the first, newest comment row.
        View praise = ArchivePages.row(page.commentFragment, 0).findViewById(R.id.fragment_archive_detail_comment_item_praise);

        praise.performClick();
        // The count first reaches 11 in the data; ArchivePages.idle then lets the list rebind the
        // row.
        Requests.idleUntil(() -> page.commentFragment.items.get(0).praiseCount == 11);
        ArchivePages.idle();
        assertEquals(page.getString(R.string.toast_game_plugin_praise_success), ShadowToast.getTextOfLatestToast());
        // The row is looked up again because rebinding may replace the view that was clicked.
        View shown = ArchivePages.row(page.commentFragment, 0).findViewById(R.id.fragment_archive_detail_comment_item_praise);
        assertEquals("11", ((android.widget.TextView) shown).getText().toString());
        // Selected marks the row's heart as liked.
        assertTrue(shown.isSelected());

        shown.performClick();
        ArchivePages.idle();
        // The second tap only toasts already-liked, and the server count stays 11.
        assertEquals(page.getString(R.string.toast_game_plugin_praised), ShadowToast.getTextOfLatestToast());
        CommentListRequest request = new CommentListRequest();
        request.setUserId("5001");
        request.setPage(1);
        assertEquals(11, Requests.run(request).results.get(0).praiseCount);
    }

    @Test
    public void theArchiveIsLikedOnce() {
        Requests.signIn("1002");
        ArchiveDetailFragment page = openCozyTreehouse();

        // Liking the archive raises the shown count from 3 to 4.
        page.archiveLayout.praiseView.performClick();
        Requests.idleUntil(() -> "4".equals(page.archiveLayout.praiseView.getText().toString()));
        assertEquals(page.getString(R.string.toast_game_plugin_praise_success), ShadowToast.getTextOfLatestToast());
        assertTrue(page.archiveLayout.praiseView.isSelected());
        // A liked archive's heart takes no more taps.
        assertFalse(page.archiveLayout.praiseView.isClickable());

        // A second performClick still reaches the view, but it only toasts already-liked and the
        // count stays at 4.
        page.archiveLayout.praiseView.performClick();
        ArchivePages.idle();
        assertEquals(page.getString(R.string.toast_game_plugin_praised), ShadowToast.getTextOfLatestToast());
        assertEquals("4", page.archiveLayout.praiseView.getText().toString());
        // Reads zanCount of share 5001 straight from StubServer to prove the like reached the
        // server only once.
        assertEquals(4, StubServer.get().share("5001").getIntValue("zanCount"));
    }
}
