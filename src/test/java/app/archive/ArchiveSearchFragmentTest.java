package app.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.activity.HideIMActivity;
import com.ralrivia.tool.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.Requests;

/**
 * The archive search page, its "new" and "hot" tabs, clear button and empty result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ArchiveSearchFragmentTest {

    private ArchiveSearchFragment page;

    @Before
    public void setUp() {
        ArchivePages.reset();
        // start asks the app to open the page, and ArchivePages.host then builds the activity that
        // was started.
        ArchiveSearchFragment.start(RuntimeEnvironment.getApplication());
        BaseActivity host = ArchivePages.host();
        assertTrue(host instanceof HideIMActivity);
        page = (ArchiveSearchFragment) host.currentFragment;
    }

    private void search(String keyword) {
        page.keywordInput.setText(keyword);
        // This submits by the button; the empty-result test submits with the keyboard's search
        // action instead.
        page.searchButton.performClick();
        ArchivePages.idle();
    }

    @Test
    public void searchFindsByNameNewestFirstAndHotMostLikedFirst() {
        search("pi");
        ArchiveListFragment newest = page.newSearchFragment;
        ArchivePages.awaitRows(newest, 5);
        // Newest first: the same five matches of "pi" appear here in creation order, and in like
        // order in the hot list below.
        assertEquals(Arrays.asList("Hospital night shift", "Pizza night", "Pet hospital crew", "Pirate ship",
                "Camping weekend"), ArchivePages.names(newest));

        page.searchTab.getChildAt(1).performClick();
        ArchivePages.idle();
        ArchiveListFragment hot = page.topSearchFragment;
        ArchivePages.awaitRows(hot, 5);
        assertEquals(Arrays.asList("Pirate ship", "Hospital night shift", "Pet hospital crew", "Camping weekend",
                "Pizza night"), ArchivePages.names(hot));
        assertTrue(hot.isVisible());
        // Switching tabs shows the hot list and hides the new one rather than removing it.
        assertTrue(newest.isHidden());
    }

    @Test
    public void aMissShowsTheEmptyMessageAndClearEmptiesTheBox() {
        search("pi");
        ArchiveListFragment newest = page.newSearchFragment;
        ArchivePages.awaitRows(newest, 5);

        page.keywordInput.setText("zebra");
        page.keywordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting on both conditions means the five earlier rows have been replaced and the empty
        // message is on screen.
        Requests.idleUntil(() -> newest.items.isEmpty() && !ArchivePages.shownMessage(newest).isEmpty());
        assertEquals(page.getString(R.string.data_search_none), ArchivePages.shownMessage(newest));

        // The clear button is visible while the box holds text and gone once it has emptied the
        // box.
        assertEquals(View.VISIBLE, page.clearButton.getVisibility());
        page.clearButton.performClick();
        ArchivePages.idle();
        assertEquals("", page.keywordInput.getText().toString());
        assertEquals(View.GONE, page.clearButton.getVisibility());
    }

    @Test
    public void aTabOpenedLaterSearchesTheSubmittedKeywordNotTheUnsentText() {
        search("pi");
        ArchivePages.awaitRows(page.newSearchFragment, 5);
        // Typed but not submitted; the hot tab must ignore it.
        page.keywordInput.setText("castle");

        page.searchTab.getChildAt(1).performClick();
        ArchivePages.idle();
        ArchiveListFragment hot = page.topSearchFragment;
        ArchivePages.awaitRows(hot, 5);
        assertEquals("pi", hot.presenter.getKeyword());
        assertEquals("Pirate ship", hot.items.get(0).archiveName);
        assertEquals(page.presenter.getKeyword(), hot.presenter.getKeyword());
    }
}
