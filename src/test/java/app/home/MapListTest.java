/*
 * Drives the map tab end to end under Robolectric. The test starts MapFragment through
 * ActivityNavigator and builds the activity from the captured start intent. It waits for the first
 * page of maps from StubServer and lays out the list so that rows exist. It then taps a row and
 * follows the resulting intent into PictureFragment. Resetting StubServer in setup gives each test
 * the same seeded data.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.Requests;
import app.TestApplication;
import app.photo.ui.PictureFragment;
import app.navigation.ActivityNavigator;
import server.StubServer;

/**
 * The map tab: the list of maps from the server stand-in; a tap opens the map's
 * picture in the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MapListTest {

    @Before
    public void startServer() {
        // Resetting before every test keeps the seed fixed, so the counts, names and URLs asserted
        // below do not depend on what an earlier test changed.
        StubServer.start().reset();
    }

    @Test
    public void listsTheMapsAndATapShowsThePicture() {
        Application app = RuntimeEnvironment.getApplication();
        // The extras travel with the navigation intent; only has_title is set here, and it is
        // passed as false.
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        ActivityNavigator.start(app, MapFragment.class, extras);
        // Robolectric records started activities instead of launching them, so the BaseActivity is
        // built by hand from the intent that ActivityNavigator left on the application shadow.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MapFragment page = (MapFragment) activity.currentFragment;

        // The first page of the seed's 13 maps.
        Requests.idleUntil(() -> page.items.size() == 10);
        assertEquals("Bop City", page.items.get(0).name);
        // Picture URLs are absolute and start with StubServer.BASE_URL, so the assertions do not
        // depend on the port the server runs on.
        assertEquals(StubServer.BASE_URL + "/files/media/map-01.png", page.items.get(0).url);
        assertEquals("Hotel", page.items.get(9).name);

        RecyclerView list = page.recyclerView;
        // A RecyclerView binds view holders only after measure and layout, so without these two
        // calls findViewHolderForAdapterPosition would find nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second map, so the viewer opened by the tap is expected to show map-02
        // rather than map-01.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Main Street", ((TextView) row.findViewById(R.id.fragment_map_item_name)).getText().toString());

        row.performClick();
        // The click starts a new activity, which Robolectric again only records;
        // getNextStartedActivity takes that intent off the queue.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureFragment.class.getName(), viewer.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
        BaseActivity pictureActivity = Robolectric.buildActivity(BaseActivity.class, viewer).setup().get();
        PictureFragment picture = (PictureFragment) pictureActivity.currentFragment;
        // The viewer receives only the tapped map, not the whole list, so it holds one photo and
        // its counter reads 1/1.
        assertEquals(1, picture.photos.size());
        assertEquals(StubServer.BASE_URL + "/files/media/map-02.png", picture.photos.get(0).url);
        assertEquals("1/1", picture.indexText.getText().toString());
    }
}
