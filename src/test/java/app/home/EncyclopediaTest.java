/*
 * Exercises the encyclopedia page, QuadatiaFragment, hosted alone in a BaseActivity, with
 * StubServer reset to its seed before each test. Tests switch tabs by clicking the tab layout's
 * children and wait with Requests.idleUntil for each list fragment to load. They then read the
 * rows, the empty-state message and the detail dialogs that rows open. Searches go through the
 * search input's editor action, while clearing the input reloads the unfiltered first page. setUp
 * clears the three managers' entry caches so entries cached by an earlier test cannot take the
 * place of the server's answers.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.Requests;
import app.TestApplication;
import app.archive.manager.ArchiveManager;
import app.archive.manager.GameDialogManager;
import app.archive.manager.ItemDialogManager;
import app.encyclopedia.dialog.EggDetailDialog;
import app.encyclopedia.dialog.FoodDetailDialog;
import app.encyclopedia.dialog.GoodsDetailDialog;
import app.story.book.BookCategory;
import app.ui.list.BaseListFragment;
import server.StubServer;

/**
 * The encyclopedia tab against the server stand-in's seed: the goods, recipes and
 * eggs tabs list their entries, the search narrows goods and recipes, and a tap opens the entry's
 * detail dialog (a recipe's ingredient opens that item).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EncyclopediaTest {

    private BaseActivity activity;
    private QuadatiaFragment page;

    @Before
    public void setUp() {
        // Each test gets StubServer with its seed data again, whatever an earlier test changed.
        StubServer.start().reset();
        // The managers keep entries between tests; emptying them makes the dialogs load from the
        // server.
        ItemDialogManager.getInstance().entries.clear();
        GameDialogManager.getInstance().entries.clear();
        ArchiveManager.getInstance().entries.clear();
        // The encyclopedia is a page of the home pager; here it fills an activity of its own.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // layout_frame provides the container id the fragment is added to.
        activity.setContentView(R.layout.layout_frame);
        page = new QuadatiaFragment();
        // commitNow adds the fragment synchronously, so its views and child fragments are set up
        // before any test step.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, page).commitNow();
    }

    /**
     * Row names in list order, used for contains checks and printed in the failure message.
     */
    private static List<String> names(List<BookCategory> items) {
        List<String> names = new ArrayList<>();
        for (BookCategory item : items) {
            names.add(item.name);
        }
        return names;
    }

    /** Taps the list row of position (the list laid out on a phone-sized screen). */
    private static void tapRow(BaseListFragment<?, ?, ?> list, int position) {
        // A RecyclerView creates view holders only when laid out; without the measure and layout
        // at 1080 by 1920 px, findViewHolderForAdapterPosition returns null and the tap throws.
        RecyclerView view = list.recyclerView;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void search(String word) {
        // Sends the keyboard's search action, as a press of its search key would.
        page.searchInput.setText(word);
        page.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Reads a dialog's TextView by id; a wrong id fails with an exception rather than an
     * assertion.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListTheirEntries() {
        // Goods first: one page of 12 of the seed's 16 items.
        Requests.idleUntil(() -> page.goodsFragment != null && page.goodsFragment.items.size() == 12);
        // The first goods row is Egg, the item that a recipe's ingredient opens later.
        assertEquals("Egg", page.goodsFragment.items.get(0).name);
        assertEquals(View.VISIBLE, page.searchInput.getVisibility());

        // Child 1 is the recipes tab; its list loads only after the tab is chosen.
        page.tabLayout.getChildAt(1).performClick();
        Requests.idleUntil(() -> page.foodsFragment != null && page.foodsFragment.items.size() == 12);
        assertEquals("Pancakes", page.foodsFragment.items.get(0).name);
        // Switching tabs hides the previous list fragment rather than removing it.
        assertTrue(page.goodsFragment.isHidden());

        page.tabLayout.getChildAt(2).performClick();
        // The eggs list fills with 10 rows.
        Requests.idleUntil(() -> page.eggsFragment != null && page.eggsFragment.items.size() == 10);
        assertEquals("Secret door", page.eggsFragment.items.get(0).name);
        // The eggs have no search.
        assertEquals(View.GONE, page.searchInput.getVisibility());
        // The recipes fragment is hidden in turn, like the goods one before it.
        assertTrue(page.foodsFragment.isHidden());
    }

    @Test
    public void searchNarrowsGoodsAndRecipesAndAnUnknownWordShowsTheEmptyState() {
        Requests.idleUntil(() -> page.goodsFragment != null && page.goodsFragment.items.size() == 12);
        // Matching ignores case: "banana" finds only the item named Banana.
        search("banana");
        Requests.idleUntil(() -> page.goodsFragment.items.size() == 1);
        assertEquals("Banana", page.goodsFragment.items.get(0).name);

        search("no such thing");
        Requests.idleUntil(() -> page.goodsFragment.items.isEmpty());
        // With no match the list is empty and the loading layout shows its message view.
        TextView message = page.goodsFragment.loadingLayout.messageView;
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.data_none), message.getText().toString());

        // Emptying the input searches again with no word: the whole first page is back.
        page.searchInput.setText("");
        // Removing the word brings back the full first page of 12 goods.
        Requests.idleUntil(() -> page.goodsFragment.items.size() == 12);

        // A tab change clears the input; the recipes are searched by their names.
        search("banana");
        page.tabLayout.getChildAt(1).performClick();
        // The input is cleared on the tab change, so the goods search word does not carry over to
        // the recipes.
        assertEquals("", page.searchInput.getText().toString());
        Requests.idleUntil(() -> page.foodsFragment != null && page.foodsFragment.items.size() == 12);
        search("banana");
        // Three recipes have "banana" in their names.
        Requests.idleUntil(() -> page.foodsFragment.items.size() == 3);
        List<String> found = names(page.foodsFragment.items);
        // found.toString is the failure message, so a failing run shows which names came back.
        assertTrue(found.toString(), found.contains("Banana milkshake") && found.contains("Banana bread")
                && found.contains("Choco banana"));
        search("no such thing");
        // An unknown word on the recipes tab shows the same empty-state text as on the goods tab.
        Requests.idleUntil(() -> page.foodsFragment.items.isEmpty());
        assertEquals(activity.getString(R.string.data_none),
                page.foodsFragment.loadingLayout.messageView.getText().toString());
    }

    @Test
    public void detailDialogsShowTheirEntryAndAnIngredientOpensTheItem() {
        // Rows can only be tapped once the first goods page has loaded.
        Requests.idleUntil(() -> page.goodsFragment != null && page.goodsFragment.items.size() == 12);
        // Goods: "Milk".
        tapRow(page.goodsFragment, 1);
        // The dialog opens after its data arrives, so wait until the latest dialog has that type.
        Requests.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GoodsDetailDialog);
        GoodsDetailDialog goods = (GoodsDetailDialog) ShadowDialog.getLatestDialog();
        assertTrue(goods.isShowing());
        assertEquals("Milk", text(goods, R.id.dlg_goods_detail_goods_name));
        // Location, building and provider are shown through format strings, so the expected text
        // is built from the same resources.
        assertEquals(activity.getString(R.string.foods_detail_location_format, "Main Street"),
                text(goods, R.id.dlg_goods_detail_goods_location));
        assertEquals(activity.getString(R.string.foods_detail_building_format, "Garage"),
                text(goods, R.id.dlg_goods_detail_goods_building));
        assertEquals(activity.getString(R.string.info_provider, "Theo"),
                text(goods, R.id.dlg_goods_detail_goods_provider));
        goods.findViewById(R.id.dlg_goods_detail_close).performClick();
        // The close button dismisses the dialog.
        assertTrue(!goods.isShowing());

        // Recipes: "Pancakes" (egg, milk, flour); its first ingredient opens "Egg".
        page.tabLayout.getChildAt(1).performClick();
        // Same load wait as for goods, now on the recipes fragment.
        Requests.idleUntil(() -> page.foodsFragment != null && page.foodsFragment.items.size() == 12);
        tapRow(page.foodsFragment, 0);
        Requests.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FoodDetailDialog);
        FoodDetailDialog food = (FoodDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pancakes", text(food, R.id.dlg_foods_detail_foods_name));
        assertEquals("Egg", text(food, R.id.dlg_foods_detail_foods_required_material_1_name));
        assertEquals("Milk", text(food, R.id.dlg_foods_detail_foods_required_material_2_name));
        assertEquals(activity.getString(R.string.foods_detail_location_format, "Hospital"),
                text(food, R.id.dlg_foods_detail_foods_location));
        // Tapping the first ingredient's picture opens a new goods dialog; the wait excludes the
        // closed Milk dialog, which is also a GoodsDetailDialog.
        food.findViewById(R.id.dlg_foods_detail_foods_required_material_1_pic).performClick();
        Requests.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GoodsDetailDialog
                && ShadowDialog.getLatestDialog() != goods);
        GoodsDetailDialog ingredient = (GoodsDetailDialog) ShadowDialog.getLatestDialog();
        assertTrue(ingredient.isShowing());
        assertEquals("Egg", text(ingredient, R.id.dlg_goods_detail_goods_name));
        // Egg's location differs from Milk's, which shows the dialog was filled with the
        // ingredient's own entry.
        assertEquals(activity.getString(R.string.foods_detail_location_format, "Bop City"),
                text(ingredient, R.id.dlg_goods_detail_goods_location));

        // Eggs: "Secret door".
        page.tabLayout.getChildAt(2).performClick();
        Requests.idleUntil(() -> page.eggsFragment != null && page.eggsFragment.items.size() == 10);
        // Taps the first row of the eggs list.
        tapRow(page.eggsFragment, 0);
        Requests.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof EggDetailDialog);
        EggDetailDialog egg = (EggDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pull the painting to open a hidden door.", text(egg, R.id.dlg_egg_detail_name));
        assertEquals(activity.getString(R.string.goods_detail_trigger_location, "Bop City basement"),
                text(egg, R.id.dlg_egg_detail_desc));
        assertEquals(activity.getString(R.string.info_provider, "Mila"), text(egg, R.id.dlg_egg_detail_provider));
        // The dialog holds the very object cached under "e01" in the archive manager, not a copy.
        assertSame(egg.egg, ArchiveManager.getInstance().entries.get("e01"));
    }
}
