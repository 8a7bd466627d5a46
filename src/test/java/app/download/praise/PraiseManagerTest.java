/*
 * Checks liking a shared archive through the UI. openFirstDetail opens the newest-archives page,
 * waits for ten rows, taps the first and returns its detail page, keeping the list fragment in the
 * list field. The signed-in test likes twice and compares the detail count, the row's count and
 * selection, the toasts and the server's zanCount. The signed-out test expects the login page and
 * an unchanged count.
 */
package app.download.praise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import app.Requests;
import app.archive.ArchiveListFragment;
import app.archive.ArchiveNewFragment;
import app.archive.ArchivePages;
import app.archive.detail.ArchiveDetailFragment;
import e.a.b.g.login.LoginFragment;
import server.StubServer;

/**
 * Liking an archive from the newest list's detail page; the list row and the detail
 * header both show the new count, and a second like is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PraiseManagerTest {

    /**
     * Set by openFirstDetail; after a like, its first row is read to see the new count outside the
     * detail page.
     */
    private ArchiveListFragment list;

    @Before
    public void setUp() {
        ArchivePages.reset();
    }

    /**
     * Opens the newest archives and, by a tap on the first row ("Fashion studio", 33 likes), its
     * detail page.
     */
    private ArchiveDetailFragment openFirstDetail() {
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        ArchiveNewFragment page = (ArchiveNewFragment) ArchivePages.open(ArchiveNewFragment.class, extras).currentFragment;
        // The new-archives page holds its lists through its presenter; index 0 is the list checked
        // here.
        list = (ArchiveListFragment) page.presenter.getFragments().get(0);
        ArchivePages.awaitRows(list, 10);
        ArchivePages.row(list, 0).performClick();
        BaseActivity host = ArchivePages.host();
        ArchiveDetailFragment detail = (ArchiveDetailFragment) host.currentFragment;
        // The detail page is ready once the name view shows the first row's title.
        Requests.idleUntil(() -> "Fashion studio".equals(detail.archiveLayout.nameView.getText().toString()));
        return detail;
    }

    @Test
    public void aLikeCountsOnceAndShowsInTheDetailAndTheList() {
        Requests.signIn("1003");
        ArchiveDetailFragment detail = openFirstDetail();
        assertEquals("33", detail.archiveLayout.praiseView.getText().toString());

        detail.archiveLayout.praiseView.performClick();
        Requests.idleUntil(() -> "34".equals(detail.archiveLayout.praiseView.getText().toString()));
        assertEquals(detail.getString(R.string.toast_game_plugin_praise_success), ShadowToast.getTextOfLatestToast());
        // Idles so the list row is rebound before its text is read.
        ArchivePages.idle();
        TextView rowPraise = ArchivePages.row(list, 0).findViewById(R.id.archive_user_down_item_layout_praise);
        assertEquals("34", rowPraise.getText().toString());
        // Selected marks the row as liked by this user.
        assertTrue(rowPraise.isSelected());

        // A second tap is refused with the already-praised toast, and the server keeps 34 rather
        // than 35.
        detail.archiveLayout.praiseView.performClick();
        ArchivePages.idle();
        assertEquals(detail.getString(R.string.toast_game_plugin_praised), ShadowToast.getTextOfLatestToast());
        assertEquals(34, StubServer.get().share("5011").getIntValue("zanCount"));
    }

    @Test
    public void signedOutALikeOpensLogIn() {
        ArchiveDetailFragment detail = openFirstDetail();
        detail.archiveLayout.praiseView.performClick();
        // Signed out, the tap starts a BaseActivity hosting LoginFragment, and the server count
        // stays at 33.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginFragment.class.getName(), started.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
        assertEquals(33, StubServer.get().share("5011").getIntValue("zanCount"));
    }
}
