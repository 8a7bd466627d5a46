/*
 * Exercises the encyclopedia's report form under Robolectric. setUp resets the server, grants
 * storage, runs DevicePictures.install, signs in as 1001 and attaches a QuadatiaFragment to a bare
 * activity. Each test opens QuadatiaReportDialog from that page's report button. pickPicture goes
 * through the real picker, building its activity from the started intent and confirming through
 * its menu item. Reports are read back from server.reports() and uploaded pictures from
 * server.file, so the fields, image key and bytes can be compared with what was typed and picked.
 */
package app.encyclopedia.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportInputLayout;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportPicLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.Requests;
import app.client.base.manager.login.LoginManager;
import app.home.QuadatiaFragment;
import app.photo.ui.ChoicePhotoFragment;
import app.photo.ui.DevicePictures;
import server.StubServer;

/**
 * Reporting a new find: the report button of the encyclopedia opens the form on
 * the current tab's category; a recipe with its materials and a picked picture reaches the server
 * stand-in; a form without a picture is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class QuadatiaReportTest {

    private Application app;
    private StubServer server;
    /**
     * Host activity built in setUp; the permission test reads its shadow because the form's
     * permission request goes through it.
     */
    private BaseActivity activity;
    /**
     * The encyclopedia page; its selected tab decides which category the report form opens on.
     */
    private QuadatiaFragment page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DevicePictures.install();
        Requests.signIn("1001");
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContentView(R.layout.layout_frame);
        page = new QuadatiaFragment();
        // commitNow attaches the page at once, so page.findView works as soon as setUp returns.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, page).commitNow();
    }

    private static void type(QuadatiaReportInputLayout row, String text) {
        // Sets the text straight on the row's EditText; no key events are sent.
        row.valueInput.setText(text);
    }

    /** Taps the picture row, picks the device's first picture in the photo picker and confirms. */
    private void pickPicture(QuadatiaReportPicLayout row) {
        row.picView.performClick();
        // The picture tap queues the picker intent; a null here means no picker was started.
        Intent pickerIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull(pickerIntent);
        BaseActivity pickerActivity = Robolectric.buildActivity(BaseActivity.class, pickerIntent).setup().get();
        ChoicePhotoFragment picker = (ChoicePhotoFragment) pickerActivity.currentFragment;
        // Every caller adds exactly one device picture first, so the picker is ready at one item.
        Requests.idleUntil(() -> picker.items.size() == 1);
        picker.onItemChecked(0);
        // Selecting the menu item confirms the choice and hands the picked file to the row.
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_choice_photo));
    }

    private QuadatiaReportDialog openReport() {
        page.findView(R.id.fragment_quadatia_layout_find_report).performClick();
        // Taken right after the click with no idling, so the form must be shown at once.
        QuadatiaReportDialog dialog = (QuadatiaReportDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void recipeWithPictureReachesTheServerWithEveryField() throws IOException {
        File picture = DevicePictures.add("IMG_pancakes.jpg", 4096);
        // On the recipes tab the form opens on the recipe category.
        page.tabLayout.getChildAt(1).performClick();
        QuadatiaReportDialog dialog = openReport();
        assertEquals(View.VISIBLE, dialog.foodsLayout.getVisibility());
        assertEquals(View.GONE, dialog.goodsLayout.getVisibility());
        assertEquals(View.GONE, dialog.eggsLayout.getVisibility());
        assertEquals(activity.getString(R.string.quadatia_tab_foods), dialog.categoryLayout.valueText.getText().toString());

        // The category drop-down switches the form; back to recipes.
        dialog.categoryLayout.valueText.performClick();
        assertTrue(dialog.categoryLayout.popupWindow.isShowing());
        // Choice 2 switches the form to eggs; choice 1, below, switches it back to recipes.
        dialog.categoryLayout.choiceLayout.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, dialog.eggsLayout.getVisibility());
        assertEquals(View.GONE, dialog.foodsLayout.getVisibility());
        assertEquals(activity.getString(R.string.quadatia_tab_eggs), dialog.categoryLayout.valueText.getText().toString());
        dialog.categoryLayout.valueText.performClick();
        dialog.categoryLayout.choiceLayout.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, dialog.foodsLayout.getVisibility());

        type(dialog.foodsLayout.nameInput, "Sweet pancakes");
        type(dialog.foodsLayout.mapInput, "Bop City");
        type(dialog.foodsLayout.buildingInput, "Cafe");
        type(dialog.foodsLayout.material1Input, "Egg");
        type(dialog.foodsLayout.material2Input, "Milk");
        // Two more material rows; the second is removed again.
        dialog.foodsLayout.addMaterialButton.performClick();
        dialog.foodsLayout.addMaterialButton.performClick();
        assertEquals(2, dialog.foodsLayout.materialContainer.getChildCount());
        ((EditText) dialog.foodsLayout.materialContainer.getChildAt(0)
                .findViewById(R.id.dlg_quadatia_report_item_input_has_del_input)).setText("Sugar");
        dialog.foodsLayout.materialContainer.getChildAt(1)
                .findViewById(R.id.dlg_quadatia_report_item_input_has_del_btn).performClick();
        assertEquals(1, dialog.foodsLayout.materialContainer.getChildCount());
        dialog.foodsLayout.descInput.valueInput.setText("Fry them in the cafe kitchen.");
        pickPicture(dialog.foodsLayout.picLayout);
        // The row keeps the absolute path of the picked file.
        assertEquals(picture.getAbsolutePath(), dialog.foodsLayout.getFoodsFilePath());

        dialog.findViewById(R.id.dlg_quadatia_report_commit).performClick();
        Requests.idleUntil(() -> !server.reports().isEmpty());
        List<JSONObject> reports = server.reports();
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals("v4.toCalLife.cookBookAdd", report.getString("method"));
        assertEquals("1001", report.getString("userId"));
        JSONObject params = report.getJSONObject("params");
        assertEquals("Sweet pancakes", params.getString("bookName"));
        assertEquals("Bop City", params.getString("bookLocation"));
        assertEquals("Cafe", params.getString("buildLocation"));
        // Materials are joined with commas in order, the two fixed inputs first, then the
        // remaining extra row; the deleted row adds nothing.
        assertEquals("Egg,Milk,Sugar", params.getString("objectNames"));
        assertEquals("Fry them in the cafe kitchen.", params.getString("description"));
        // The picture went to the upload cloud; the report names it without the "media/" prefix.
        String image = params.getString("image");
        assertFalse(image, image.startsWith("media/"));
        // Adding the prefix back finds the uploaded copy, which must equal the picked file byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.file("media/" + image));

        // Success: a toast, and the form and its loading dialog are closed.
        Requests.idleUntil(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.toast_quadatia_report_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLargePhotoIsDecodedReducedToTheRow() throws IOException {
        // Created through DevicePictures.add, then overwritten by ImageIO with a 4000x3000 PNG.
        File picture = DevicePictures.add("IMG_large.png", 1);
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", picture);
        QuadatiaReportPicLayout row = openReport().goodsLayout.picLayout;
        pickPicture(row);
        Bitmap shown = ((BitmapDrawable) row.picView.getDrawable()).getBitmap();
        // The bitmap must be narrower than twice the view, so the decoder reduced it instead of
        // keeping 4000 pixels; the message prints both widths on failure.
        assertTrue(shown.getWidth() + " for " + row.picView.getWidth(), shown.getWidth() < 2 * row.picView.getWidth());
    }

    @Test
    public void pictureAsksForStorageFromTheFormAndOpensThePickerAfterTheGrant() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied first, so the picture tap has to go through the permission request.
        shadowOf(app).denyPermissions(storage);
        QuadatiaReportDialog dialog = openReport();
        dialog.goodsLayout.picLayout.picView.performClick();

        // The form's context is a wrapper of the activity: the activity asks; the user allows it.
        Requests.idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(storage)));
        // Only the system's permission page is open, not yet the picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Nothing else was queued after the permission page.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(storage);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The grant is delivered to the activity by hand; the looper idle after it runs the picker
        // launch that follows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();

        Intent pickerIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull(pickerIntent);
        // The picker is recognised by the fragment name in BaseActivity.EXTRA_FRAGMENT.
        assertEquals(ChoicePhotoFragment.class.getName(), pickerIntent.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void itemWithoutPictureIsRefused() {
        QuadatiaReportDialog dialog = openReport();
        // No tab was tapped, so the form opens on the goods category.
        assertEquals(View.VISIBLE, dialog.goodsLayout.getVisibility());
        assertEquals(activity.getString(R.string.quadatia_tab_goods), dialog.categoryLayout.valueText.getText().toString());
        type(dialog.goodsLayout.nameInput, "Rubber boot");
        type(dialog.goodsLayout.mapInput, "Main Street");
        type(dialog.goodsLayout.buildingInput, "Garage");

        dialog.findViewById(R.id.dlg_quadatia_report_commit).performClick();
        // The reporter's picture check: its hint, no request, the form stays open.
        assertEquals("请选择一张图片~", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Identity check: no loading or other dialog took the form's place.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        // Runs the queued main-thread work before asserting that the server received no report.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void reportWhenSignedOutOpensTheSignInPage() {
        // Logs out after setUp's sign-in.
        LoginManager.getInstance().logout();
        page.findView(R.id.fragment_quadatia_layout_find_report).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The login page's class name is compared as a string.
        assertEquals("e.a.b.g.login.LoginFragment", started.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
        // The click opened no report form.
        assertFalse(ShadowDialog.getLatestDialog() instanceof QuadatiaReportDialog);
    }
}
