package app.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.download.task.Archive;

/**
 * The newest and the top archives, each with its four type tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ArchiveNewFragmentTest {

    @Before
    public void setUp() {
        ArchivePages.reset();
    }

    private static ArchiveNewFragment open(Class<? extends ArchiveNewFragment> page) {
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        // The page is the host activity's current fragment once ArchivePages.open has started and
        // set up that activity.
        return (ArchiveNewFragment) ArchivePages.open(page, extras).currentFragment;
    }

    private static ArchiveListFragment tab(ArchiveNewFragment page, int index) {
        return (ArchiveListFragment) page.presenter.getFragments().get(index);
    }

    @Test
    public void newestListShowsTheNewestFirstAndAppendsTheNextPage() {
        ArchiveNewFragment page = open(ArchiveNewFragment.class);
        assertEquals(4, page.presenter.getFragments().size());

        ArchiveListFragment all = tab(page, 0);
        // Waits until the first page of 10 rows has arrived before reading items.
        ArchivePages.awaitRows(all, 10);
        assertEquals(10, all.items.size());
        assertEquals("Fashion studio", all.items.get(0).archiveName);
        assertNewestFirst(all.items);

        // The tenth row is kept to check that loading more leaves the first page in place instead
        // of replacing it.
        Archive tenth = all.items.get(9);
        all.loadMore();
        ArchivePages.awaitRows(all, 20);
        assertEquals(20, all.items.size());
        // The next page is appended behind the first one, still newest first.
        assertEquals(tenth, all.items.get(9));
        assertNewestFirst(all.items);
        // The appended rows are shown.
        assertEquals(all.items.get(19).archiveName,
                ArchivePages.text(ArchivePages.row(all, 19), R.id.archive_user_down_item_layout_name));
        // And the one after.
        all.loadMore();
        // A third page must also arrive, giving at least 30 rows.
        ArchivePages.awaitRows(all, 30);
    }

    @Test
    public void topListShowsTheMostLikedFirst() {
        ArchiveNewFragment page = open(ArchiveTopListFragment.class);
        ArchiveListFragment all = tab(page, 0);
        ArchivePages.awaitRows(all, 10);
        assertEquals("Superhero base", all.items.get(0).archiveName);
        assertEquals("Rainbow bakery", all.items.get(1).archiveName);
        for (int i = 1; i < all.items.size(); i++) {
            // zanCount is the ordering key of the top list; equal counts may stand in either
            // order.
            assertTrue(all.items.get(i - 1).zanCount >= all.items.get(i).zanCount);
        }
    }

    @Test
    public void eachTypeTabListsOnlyItsType() {
        ArchiveNewFragment page = open(ArchiveNewFragment.class);
        String[] types = {"both", "human", "building"};
        // Tabs 1 to 3 map to types[i - 1], e.g. tab 2 must list only "human" archives.
        for (int i = 1; i <= 3; i++) {
            // The header's tab (its order is ArchiveNewFragment.TYPES) turns the pager.
            page.topHeader.mainTabLayout.getChildAt(i).performClick();
            ArchivePages.idle();
            assertEquals(i, page.viewPager.getCurrentItem());
            ArchiveListFragment list = tab(page, i);
            ArchivePages.awaitRows(list, 10);
            for (Archive archive : list.items) {
                assertEquals(types[i - 1], archive.archiveType);
            }
        }
    }

    private static void assertNewestFirst(List<Archive> items) {
        for (int i = 1; i < items.size(); i++) {
            // Equal createDatetime values may stand next to each other.
            assertTrue(items.get(i - 1).createDatetime >= items.get(i).createDatetime);
        }
    }
}
