/*
 * Drives the three report forms (goods, foods and eggs layouts, all inflated from one dialog
 * layout) through their reporters against StubServer, then checks the single report the server
 * receives: its method, its params, and that the uploaded picture matches the local file byte for
 * byte. setUp resets the server, signs in as 1002 and writes a 2048-byte picture into the
 * activity's cache; tearDown releases each layout's picture. Direct checks of ReportBase's
 * validators, and forms that must be refused before any dialog or request, complete the rules.
 */
package e.a.b.h.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportEggsLayout;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportFoodsLayout;
import com.ralrivia.tool.widget.quadatia.QuadatiaReportGoodsLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import app.Requests;
import app.TestApplication;
import server.StubServer;

/**
 * The reporters' rules: how each form's fields map onto the report the server stand-in receives
 * (the uploaded picture's key without "media/", recipe materials joined with commas), and the
 * checks that refuse a form before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ReportRulesTest {

    private StubServer server;
    private BaseActivity activity;
    private QuadatiaReportGoodsLayout goods;
    private QuadatiaReportFoodsLayout foods;
    private QuadatiaReportEggsLayout eggs;
    private File picture;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start();
        // Reset so reports left by earlier tests are cleared; onlyReport demands exactly one
        // report.
        server.reset();
        // This user id is what onlyReport expects in every report's userId field.
        Requests.signIn("1002");
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Inflated with no parent: the layouts are never shown, only found by id and filled in
        // code.
        View form = LayoutInflater.from(activity).inflate(R.layout.dlg_quadatia_report, null);
        goods = form.findViewById(R.id.dlg_quadatia_report_goods);
        foods = form.findViewById(R.id.dlg_quadatia_report_foods);
        eggs = form.findViewById(R.id.tk_dlg_quadatia_report_eggs);
        picture = new File(activity.getCacheDir(), "find.jpg");
        // The picture is 2048 bytes, all set to 7; assertPicture compares the uploaded file with
        // these bytes.
        byte[] bytes = new byte[2048];
        Arrays.fill(bytes, (byte) 7);
        Files.write(picture.toPath(), bytes);
    }

    @After
    public void tearDown() {
        // Every layout is released after each test, including layouts the test never gave a
        // picture.
        goods.releasePic();
        foods.releasePic();
        eggs.releasePic();
    }

    private JSONObject onlyReport() {
        // Waits until at least one report has arrived; the size check then fails if a second one
        // came too.
        Requests.idleUntil(() -> !server.reports().isEmpty());
        assertEquals(1, server.reports().size());
        JSONObject report = server.reports().get(0);
        assertEquals("1002", report.getString("userId"));
        return report;
    }

    private void assertPicture(JSONObject params) throws IOException {
        String image = params.getString("image");
        // The image param must be the bare key; the message shows the value if it still carries
        // the prefix.
        assertFalse(image, image.startsWith("media/"));
        // The server keeps uploaded files under "media/" plus the key, so the prefix is added back
        // to fetch them.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.file("media/" + image));
    }

    /** Nothing was sent: no loading dialog opened and the stand-in got no report. */
    private void assertRefused() {
        // Checked before idling the looper: a refused form must not even open the loading dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Runs any queued main-thread work first, so a request posted despite the refusal would
        // show up in reports.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void itemFormMapsOntoObjectAdd() throws IOException {
        goods.nameInput.setValue("Rubber boot");
        goods.mapInput.setValue("Main Street");
        goods.buildingInput.setValue("Garage");
        goods.descInput.setValue("Yellow and squeaky.");
        // The path is set directly on the picture layout, without going through picking a picture.
        goods.picLayout.filePath = picture.getAbsolutePath();
        GoodsReporter.getInstance().submitGoodsReport(activity, goods);

        JSONObject report = onlyReport();
        assertEquals("v4.toCalLife.objectAdd", report.getString("method"));
        JSONObject params = report.getJSONObject("params");
        assertEquals("Rubber boot", params.getString("objectName"));
        assertEquals("Main Street", params.getString("objectLocation"));
        assertEquals("Garage", params.getString("buildLocation"));
        assertEquals("Yellow and squeaky.", params.getString("description"));
        assertPicture(params);
    }

    @Test
    public void recipeFormMapsOntoCookBookAddWithCommaJoinedMaterials() throws IOException {
        foods.nameInput.setValue("Fruit cup");
        foods.mapInput.setValue("Beach Resort");
        foods.buildingInput.setValue("Shop");
        foods.material1Input.setValue("Banana");
        foods.material2Input.setValue("Strawberry");
        // The click adds a row to materialContainer; child 0 is that new row, and its input holds
        // the third material.
        foods.addMaterialButton.performClick();
        ((EditText) foods.materialContainer.getChildAt(0)
                .findViewById(R.id.dlg_quadatia_report_item_input_has_del_input)).setText("Sugar");
        foods.descInput.setValue("Cut and mix.");
        foods.picLayout.filePath = picture.getAbsolutePath();
        FoodsReporter.getInstance().submitFoodsReport(activity, foods);

        JSONObject report = onlyReport();
        assertEquals("v4.toCalLife.cookBookAdd", report.getString("method"));
        JSONObject params = report.getJSONObject("params");
        assertEquals("Fruit cup", params.getString("bookName"));
        assertEquals("Beach Resort", params.getString("bookLocation"));
        assertEquals("Shop", params.getString("buildLocation"));
        // The two fixed materials come first, then the added rows in order, joined by commas with
        // no spaces.
        assertEquals("Banana,Strawberry,Sugar", params.getString("objectNames"));
        assertEquals("Cut and mix.", params.getString("description"));
        assertPicture(params);
    }

    @Test
    public void eggFormMapsOntoEggAdd() throws IOException {
        eggs.mapInput.setValue("Hotel lobby");
        eggs.contentInput.setValue("Ring the bell three times.");
        eggs.picLayout.filePath = picture.getAbsolutePath();
        EggsReporter.getInstance().submitEggsReport(activity, eggs);

        JSONObject report = onlyReport();
        assertEquals("v4.toCalLife.eggAdd", report.getString("method"));
        JSONObject params = report.getJSONObject("params");
        assertEquals("Hotel lobby", params.getString("triggerLocation"));
        assertEquals("Ring the bell three times.", params.getString("eggContent"));
        assertPicture(params);
    }

    @Test
    public void checksOfNamesTextsAndPictures() {
        // Twenty characters pass, twenty-one fail and the empty string fails, so a name takes 1 to
        // 20 characters.
        String twenty = "abcdefghijabcdefghij";
        assertTrue(ReportBase.checkNameValid(twenty, ""));
        assertFalse(ReportBase.checkNameValid(twenty + "k", ""));
        assertFalse(ReportBase.checkNameValid("", ""));
        // Builds exactly 100 characters; 100 passes, 101 and null fail.
        StringBuilder hundred = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            hundred.append("abcdefghij");
        }
        assertTrue(ReportBase.checkDescValid(hundred.toString(), ""));
        assertFalse(ReportBase.checkDescValid(hundred + "k", ""));
        assertFalse(ReportBase.checkDescValid(null, ""));
        // An existing path counts as selected; null does not and shows a toast.
        assertTrue(ReportBase.checkImageSelected(picture.getAbsolutePath(), ""));
        assertFalse(ReportBase.checkImageSelected(null, ""));
        // The latest toast comes from the null case just above.
        assertEquals("请选择一张图片~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formsFailingTheirChecksAreNotSent() {
        // An item with no name (the description may stay empty).
        goods.mapInput.setValue("Main Street");
        goods.buildingInput.setValue("Garage");
        goods.picLayout.filePath = picture.getAbsolutePath();
        // Every other field is set, so the missing name alone causes the refusal.
        GoodsReporter.getInstance().submitGoodsReport(activity, goods);
        assertRefused();

        // A recipe whose extra material row is left empty.
        foods.nameInput.setValue("Fruit cup");
        foods.mapInput.setValue("Beach Resort");
        foods.buildingInput.setValue("Shop");
        foods.material1Input.setValue("Banana");
        foods.material2Input.setValue("Strawberry");
        // The added row stays empty; both fixed materials are set, so the empty row alone causes
        // the refusal.
        foods.addMaterialButton.performClick();
        foods.picLayout.filePath = picture.getAbsolutePath();
        FoodsReporter.getInstance().submitFoodsReport(activity, foods);
        // All three cases share one server, so each assertRefused also proves that the earlier
        // forms sent nothing.
        assertRefused();

        // An egg with no content.
        eggs.mapInput.setValue("Hotel lobby");
        eggs.picLayout.filePath = picture.getAbsolutePath();
        // Location and picture are set; only the content is missing.
        EggsReporter.getInstance().submitEggsReport(activity, eggs);
        assertRefused();
    }
}
