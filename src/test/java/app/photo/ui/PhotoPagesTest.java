/*
 * Tests ChoicePhotoFragment, ViewLargeImageFragment and PictureFragment under Robolectric, using
 * pictures from DevicePictures. The picker is opened through its static entry point and built from
 * the captured intent. It is laid out so that grid tiles exist, and pictures are ticked by
 * clicking each tile's check view. Its result arrives through a listener registered on the
 * PhotoSelectManager singleton, which stores the photos in picked. The listener is added in setUp
 * and removed in tearDown. The viewer test seeds ImageLoader's cache file for a URL and checks the
 * copy saved under Pictures.
 */
package app.photo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.activity.TranslucentActivity;
import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.toca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.Requests;
import app.TestApplication;
import app.image.ImageLoader;
import core.app.base.manager.photo.PhotoSelectManager;

/**
 * The photo pages: the picker over the device's pictures and the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PhotoPagesTest {

    private Application app;
    /**
     * Null until the picker confirms and the listener stores its selection.
     */
    private PhotoBean[] picked;
    /**
     * Kept as one field, so tearDown removes the same listener instance that setUp added to the
     * singleton.
     */
    private final PhotoSelectManager.OnPhotoSelectListener listener = photos -> picked = photos;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Installing clears the pictures list, so each test starts with no device pictures.
        DevicePictures.install();
        PhotoSelectManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        PhotoSelectManager.getInstance().removeListener(listener);
    }

    /**
     * Turns picked beans into paths, so they can be compared with the path lists built from files
     * below.
     */
    private static List<String> paths(List<PhotoBean> photos) {
        List<String> paths = new ArrayList<>();
        for (PhotoBean photo : photos) {
            paths.add(photo.path);
        }
        return paths;
    }

    private static List<String> paths(File... files) {
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** The grid tile at position. */
    private static View tile(ChoicePhotoFragment picker, int position) {
        // The grid is measured and laid out on every call, so the RecyclerView has bound holders
        // before one is looked up.
        View grid = picker.recyclerView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // A position that was not laid out has no holder, and itemView would then fail.
        RecyclerView.ViewHolder holder = picker.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** Taps the tick of the picture at position in the grid. */
    private static void tick(ChoicePhotoFragment picker, int position) {
        tile(picker, position).findViewById(R.id.layout_photo_choice_item_check).performClick();
    }

    /**
     * The arguments pass straight through. The tests show that maxSize 5000 drops a 9000-byte
     * picture and maxSize 0 keeps all four 1000-byte ones.
     */
    private ChoicePhotoFragment openPicker(int num, int maxNum, long maxSize) {
        ChoicePhotoFragment.openPicker(app, false, num, maxNum, maxSize, new ArrayList<>());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ChoicePhotoFragment picker = (ChoicePhotoFragment) activity.currentFragment;
        // The pictures load asynchronously, so the helper waits until the grid has items.
        Requests.idleUntil(() -> !picker.items.isEmpty());
        return picker;
    }

    private static List<Boolean> ticks(ChoicePhotoFragment picker) {
        List<Boolean> ticks = new ArrayList<>();
        for (PhotoBean photo : picker.items) {
            ticks.add(photo.selected);
        }
        return ticks;
    }

    @Test
    public void pickerShowsDevicePicturesAndReturnsSelectionWithinLimit() {
        File first = DevicePictures.add("IMG_1.jpg", 2000);
        DevicePictures.add("IMG_2.jpg", 9000);
        File third = DevicePictures.add("IMG_3.jpg", 3000);
        File fourth = DevicePictures.add("IMG_4.jpg", 4000);

        // Three photos at most, one of which the caller already holds; none over 5000 bytes.
        ChoicePhotoFragment picker = openPicker(1, 3, 5000);
        // The grid lists the newest first and leaves out IMG_2, whose 9000 bytes exceed the 5000
        // limit.
        assertEquals(paths(fourth, third, first), paths(picker.items));

        tick(picker, 0);
        // With one photo already held and at most three allowed, only 3 - 1 = 2 more can be
        // ticked, so the third tick below is refused.
        tick(picker, 1);
        tick(picker, 2);
        assertEquals(Arrays.asList(true, true, false), ticks(picker));
        // Unticking position 0 frees a slot, so the next tick on position 2 is accepted.
        tick(picker, 0);
        tick(picker, 2);
        assertEquals(Arrays.asList(false, true, true), ticks(picker));

        // The confirm menu item hands the ticked photos to the listener and closes the picker.
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_choice_photo));
        assertNotNull(picked);
        // The photos arrive in grid order: third at position 1, then first at position 2.
        assertEquals(paths(third, first), paths(Arrays.asList(picked)));
        assertTrue(picker.getActivity().isFinishing());
    }

    @Test
    public void previewTicksWithinTheLimitAndHandsTheTicksBack() {
        File first = DevicePictures.add("IMG_1.jpg", 1000);
        File second = DevicePictures.add("IMG_2.jpg", 1000);
        File third = DevicePictures.add("IMG_3.jpg", 1000);
        DevicePictures.add("IMG_4.jpg", 1000);
        ChoicePhotoFragment picker = openPicker(0, 2, 0);
        // The grid is fourth, third, second, first, so this ticks third.
        tick(picker, 1);

        // A tap on the picture opens the preview of the grid's pictures after the first one.
        tile(picker, 1).performClick();
        // The preview is started for a result, and the request keeps its intent so the answer can
        // be routed back to the picker.
        ShadowActivity.IntentForResult request = shadowOf(picker.getActivity()).getNextStartedActivityForResult();
        BaseActivity previewActivity = Robolectric.buildActivity(TranslucentActivity.class, request.intent).setup().get();
        ViewLargeImageFragment preview = (ViewLargeImageFragment) previewActivity.currentFragment;
        assertEquals(paths(third, second, first), paths(preview.photos));
        assertEquals(0, preview.pager.getCurrentItem());
        assertTrue(preview.selectBox.isSelected());
        assertEquals(app.getString(R.string.text_view_large_image_confirm, 1), preview.confirmButton.getText().toString());

        // The check view stays the same across pager pages and acts on the current item.
        View check = preview.findView(R.id.fragment_choice_photo_check_layout);
        preview.pager.setCurrentItem(1);
        check.performClick();
        // Second is now ticked as well, which brings the count to the limit of two.
        assertTrue(preview.selectBox.isSelected());
        // Two are ticked: the third tick is refused.
        preview.pager.setCurrentItem(2);
        check.performClick();
        // With two ticked and maxNum 2, the tick on first is refused.
        assertFalse(preview.selectBox.isSelected());
        preview.pager.setCurrentItem(0);
        check.performClick();
        // Unticking third on page 0 brings the count back to 1.
        assertEquals(app.getString(R.string.text_view_large_image_confirm, 1), preview.confirmButton.getText().toString());

        preview.confirmButton.performClick();
        ShadowActivity answer = shadowOf(previewActivity);
        assertEquals(Activity.RESULT_OK, answer.getResultCode());
        // Robolectric does not deliver results between activities, so the preview's result is
        // passed to the picker by hand.
        shadowOf(picker.getActivity()).receiveResult(request.intent, answer.getResultCode(), answer.getResultIntent());
        // Only second, at grid position 2, stays ticked; third was unticked in the preview.
        assertEquals(Arrays.asList(false, false, true, false), ticks(picker));
    }

    @Test
    public void viewerSavesThePictureIntoPictures() throws IOException {
        String url = "http://127.0.0.1:18080/files/media/cover-5001.png";
        byte[] bytes = "picture shown by the viewer".getBytes(StandardCharsets.UTF_8);
        // The viewer saves the picture the image loader has cached while showing it.
        File cached = new File(ImageLoader.getInstance().getCacheFilePath(url));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), bytes);
        PhotoBean photo = new PhotoBean();
        photo.url = url;
        // External storage is reported as mounted before the save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        PictureFragment.startPreview(app, new ArrayList<>(Collections.singletonList(photo)), 0);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        PictureFragment viewer = (PictureFragment) activity.currentFragment;
        assertEquals("1/1", viewer.indexText.getText().toString());

        viewer.saveButton.performClick();
        // The save ends with a toast, so the test waits until any toast text exists.
        Requests.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The asserted name, files_media_cover_5001.png, is the URL's path with / and - each
        // replaced by _.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "files_media_cover_5001.png");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertEquals(app.getString(R.string.toast_pic_save_success_2, saved.getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
        // The save button is enabled again once the save has finished.
        assertTrue(viewer.saveButton.isEnabled());
    }
}
