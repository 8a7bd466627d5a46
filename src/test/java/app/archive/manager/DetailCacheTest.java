/*
 * Checks the three encyclopedia detail caches: ItemDialogManager for items, GameDialogManager for
 * recipes and ArchiveManager for eggs. In each test the first open finds nothing cached, so no
 * dialog appears until the fetch answers. The fetched entry is then kept in the manager's entries
 * map under its id and handed to the dialog. A second open shows a new dialog at once, holding the
 * very same cached object. A fetch that fails only toasts the server's message, caches nothing and
 * shows no dialog.
 */
package app.archive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralrivia.base.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.Requests;
import app.TestApplication;
import app.encyclopedia.dialog.EggDetailDialog;
import app.encyclopedia.dialog.FoodDetailDialog;
import app.encyclopedia.dialog.GoodsDetailDialog;
import app.story.book.BookCategory;
import app.story.book.BookItem;
import app.story.book.EasterEgg;
import app.story.book.StoryBook;
import e.a.b.download.plugin.LaunchType;
import server.StubServer;

/**
 * The detail caches of the encyclopedia: an entry is fetched once, kept by id, and later opens at
 * once from the cache; a failed fetch only shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DetailCacheTest {

    /**
     * A fresh BaseActivity for each test, used as the context that shows the dialogs.
     */
    private BaseActivity activity;

    @Before
    public void setUp() {
        // The managers are singletons, so their caches are cleared here; otherwise an entry cached
        // by one test would make another test's first open skip the fetch.
        StubServer.start().reset();
        ItemDialogManager.getInstance().entries.clear();
        GameDialogManager.getInstance().entries.clear();
        ArchiveManager.getInstance().entries.clear();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Builds a category that holds only an id, which is all the managers are given to look up.
     */
    private static BookCategory category(String id) {
        BookCategory category = new BookCategory();
        category.id = id;
        return category;
    }

    /**
     * The latest dialog Robolectric has seen, or null if none was shown in this test.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void itemIsFetchedOnceThenOpensFromTheCache() {
        ItemDialogManager manager = ItemDialogManager.getInstance();
        // openById with false: o02 is not cached yet.
        manager.openById(activity, category("o02"), LaunchType.TYPE_APP, false);
        // Not cached: the dialog waits for the answer.
        assertNull(latest());
        // Waits until the fetch answers and the goods dialog is the latest one shown.
        Requests.idleUntil(() -> latest() instanceof GoodsDetailDialog);
        GoodsDetailDialog first = (GoodsDetailDialog) latest();
        BookItem cached = manager.entries.get("o02");
        assertEquals("Milk", cached.objectName);
        // assertSame, not equals: the dialog gets the cached object itself.
        assertSame(cached, first.goods);
        first.dismiss();

        // Cached: a recipe's ingredient with the same id opens at once, with the kept entry.
        manager.loadItem(activity, "o02", LaunchType.TYPE_APP, true);
        GoodsDetailDialog second = (GoodsDetailDialog) latest();
        // A new dialog each time; only the data is reused.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertSame(cached, second.goods);
    }

    @Test
    public void recipeIsFetchedOnceThenOpensFromTheCache() {
        GameDialogManager manager = GameDialogManager.getInstance();
        manager.load(activity, category("c03"), LaunchType.TYPE_APP);
        assertNull(latest());
        Requests.idleUntil(() -> latest() instanceof FoodDetailDialog);
        FoodDetailDialog first = (FoodDetailDialog) latest();
        StoryBook cached = manager.entries.get("c03");
        assertEquals("Banana milkshake", cached.bookName);
        // The fetched recipe holds its ingredient list, and c03's first ingredient is the same
        // Milk item.
        assertEquals("Milk", cached.objectList.get(0).objectName);
        assertSame(cached, first.food);
        first.dismiss();

        // Same category again, and c03 is now cached, so the dialog appears without idling.
        manager.load(activity, category("c03"), LaunchType.TYPE_APP);
        FoodDetailDialog second = (FoodDetailDialog) latest();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertSame(cached, second.food);
    }

    @Test
    public void eggIsFetchedOnceThenOpensFromTheCache() {
        ArchiveManager manager = ArchiveManager.getInstance();
        manager.load(activity, category("e04"), LaunchType.TYPE_APP);
        assertNull(latest());
        Requests.idleUntil(() -> latest() instanceof EggDetailDialog);
        EggDetailDialog first = (EggDetailDialog) latest();
        EasterEgg cached = manager.entries.get("e04");
        assertEquals("Farm coop", cached.triggerLocation);
        assertSame(cached, first.egg);
        first.dismiss();

        manager.load(activity, category("e04"), LaunchType.TYPE_APP);
        EggDetailDialog second = (EggDetailDialog) latest();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertSame(cached, second.egg);
    }

    @Test
    public void failedFetchShowsTheMessageAndKeepsNothing() {
        ItemDialogManager manager = ItemDialogManager.getInstance();
        // o99 makes the server answer with an error.
        manager.loadItem(activity, "o99", LaunchType.TYPE_APP, false);
        Requests.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        // Nothing is cached for the failed id, so a later open fetches again.
        assertTrue(manager.entries.isEmpty());
        assertNull(latest());
    }
}
