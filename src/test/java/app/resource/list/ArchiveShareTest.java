/*
 * Drives sharing end to end: a signed-in user opens the uploads page, opens the share dialog from
 * the newest row, picks a cover in the photo picker, fills in title and description and confirms.
 * The test then polls the server's share list until the new share appears. It compares the share's
 * description, source key and cover bytes with what was entered and picked. A second test checks
 * that a 4000x3000 photo is shown decoded at a reduced size. setUp resets the server and installs
 * device pictures so each test starts from the same data.
 */
package app.resource.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import app.Requests;
import app.archive.request2.MyShareListRequest;
import app.dialog.ArchiveShareDialog;
import app.download.task.Archive;
import app.navigation.ActivityNavigator;
import app.photo.ui.ChoicePhotoFragment;
import app.photo.ui.DevicePictures;
import archive.user.ArchiveUserUploadFragment;
import archive.user.item.ArchiveViewHolder;
import server.StubServer;

/**
 * Sharing a cloud archive from "my uploads" with a cover picked in the photo picker,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ArchiveShareTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        // Resetting puts the server back to its initial data, which the fixed counts below depend
        // on.
        server.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DevicePictures.install();
    }

    /**
     * RecyclerView only creates child rows during layout, so this measure-and-layout at 1080x1920
     * is what makes rows exist for rowOf to scan.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row of archive in the page's list. */
    private static ArchiveViewHolder rowOf(ArchiveUserUploadFragment page, Archive archive) {
        layout(page.recyclerView);
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i));
            // Matches by identity, so the archive must be the object taken from page.items; only
            // rows that fit in the laid-out height are searched.
            if (holder instanceof ArchiveViewHolder && ((ArchiveViewHolder) holder).item == archive) {
                return (ArchiveViewHolder) holder;
            }
        }
        throw new AssertionError("no row for " + archive.archiveName);
    }

    @Test
    public void shareWithPickedCoverAppearsInMyShares() throws IOException {
        File cover = DevicePictures.add("IMG_cover.jpg", 4096);
        Requests.signIn("1001");
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        ActivityNavigator.start(app, ArchiveUserUploadFragment.class, extras);
        // Robolectric only records started intents, so the page exists only after an activity is
        // built from the recorded one.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ArchiveUserUploadFragment page = (ArchiveUserUploadFragment) activity.currentFragment;
        // Waits until all five uploads have loaded before any row is looked up.
        Requests.idleUntil(() -> page.items.size() == 5);
        // The newest cloud archive, "Seaside villa", is not shared yet.
        Archive archive = page.items.get(0);
        assertEquals("Seaside villa", archive.archiveName);

        rowOf(page, archive).shareButton.performClick();
        ArchiveShareDialog dialog = (ArchiveShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The cover: the picture area opens the photo picker; one picture is picked.
        dialog.findViewById(R.id.dlg_archive_share_choice_img).performClick();
        // The picker is started by the activity, so its intent is read from the activity's shadow
        // rather than the application's.
        Intent pickerIntent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(pickerIntent);
        BaseActivity pickerActivity = Robolectric.buildActivity(BaseActivity.class, pickerIntent).setup().get();
        ChoicePhotoFragment picker = (ChoicePhotoFragment) pickerActivity.currentFragment;
        Requests.idleUntil(() -> picker.items.size() == 1);
        // The only listed picture is checked and the menu action confirms it, which hands its path
        // back to the dialog.
        picker.onItemChecked(0);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_choice_photo));
        assertEquals(cover.getAbsolutePath(), dialog.imagePathText);
        assertEquals(View.VISIBLE, dialog.noticeLayout.getVisibility());

        ((EditText) dialog.findViewById(R.id.dlg_archive_share_title)).setText("Villa by the sea");
        ((EditText) dialog.findViewById(R.id.dlg_archive_share_desc)).setText("A house with a beach and a boat.");
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();

        // A one-element array lets the polling lambda store its match, since captured locals must
        // be effectively final.
        Archive[] shared = new Archive[1];
        // Each round fetches the user's share list anew and succeeds once an item with the entered
        // title is present.
        Requests.idleUntil(() -> {
            List<Archive> mine = Requests.run(new MyShareListRequest()).results;
            for (Archive item : mine) {
                if ("Villa by the sea".equals(item.archiveName)) {
                    shared[0] = item;
                }
            }
            return shared[0] != null;
        });
        assertEquals("A house with a beach and a boat.", shared[0].description);
        // The share points back at the uploaded archive: its archiveId equals the archive's
        // archiveKey.
        assertEquals(archive.archiveKey, shared[0].archiveId);
        // The cover is the picked picture, uploaded to the cloud.
        String prefix = StubServer.BASE_URL + "/files/";
        assertTrue(shared[0].archiveCover, shared[0].archiveCover.startsWith(prefix + "media/"));
        // The part after "/files/" is the server's file key, e.g. a cover URL ending in
        // "/files/media/abc" gives "media/abc", whose stored bytes must match the picked file.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), server.file(shared[0].archiveCover.substring(prefix.length())));
    }

    @Test
    public void aLargePhotoIsDecodedNearTheCoverSize() throws IOException {
        Archive archive = new Archive();
        archive.archiveName = "Seaside villa";
        ArchiveShareDialog dialog = new ArchiveShareDialog(Robolectric.setupActivity(android.app.Activity.class))
                .setArchiveDraft(archive);
        dialog.show();
        // Laying out the cover at 400x300 gives the dialog a target size to decode toward.
        dialog.coverView.layout(0, 0, 400, 300);
        File photo = new File(app.getCacheDir(), "IMG_big.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoBean picked = new PhotoBean();
        picked.path = photo.getAbsolutePath();
        dialog.onPhotoSelected(picked);
        int width = ((BitmapDrawable) dialog.coverView.getDrawable()).getBitmap().getWidth();
        // Passes for any reduced width not below the view's: 2000 or 1000 pass, while a full 4000
        // or a width of 200 fails.
        assertTrue(String.valueOf(width), width >= 400 && width < 4000);
    }
}
