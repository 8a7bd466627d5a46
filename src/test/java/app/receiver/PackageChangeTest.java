/*
 * Checks that package install and removal broadcasts reach the two archive hubs and make the home
 * page redraw its tools button, but only for the game's package. Listeners registered in setUp
 * turn each hub callback into a tagged string in events. The assertions read events by position,
 * so they rely on callbacks arriving in broadcast order. The hubs are shared instances from
 * getInstance(), which is why tearDown removes both listeners. A redraw is seen indirectly: the
 * test selects the tools button before a broadcast and expects the selection to be cleared.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ralrivia.tool.activity.InitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.archive.listener2.ArchiveProgressHub;
import app.archive.listener2.ArchiveStatusHub;
import app.callback.text.IndexedTextListener;
import app.callback.text.TextEventListener;
import app.home.HomeFragment;
import app.home.HomeRun;

/**
 * Package events: the receiver App registers passes the game's install and removal to
 * the hubs, and the home page redraws its tools button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PackageChangeTest {

    private static final String GAME = "com.tocaboca.tocalifeworld";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds one string per hub callback in arrival order; an extra or missing callback shifts
     * every later index the test reads.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<InitActivity> controller;

    private final TextEventListener systemEvents = new TextEventListener() {
        @Override
        public void onTextEntered(String text) {
            events.add("added " + text);
        }

        @Override
        public void onTextRemoved(String text) {
            events.add("removed " + text);
        }
    };

    /**
     * Insertions are logged as "space added" and updates as "space removed"; the index argument is
     * not recorded.
     */
    private final IndexedTextListener spaceEvents = new IndexedTextListener() {
        @Override
        public void onItemInserted(String text, int index) {
            events.add("space added " + text);
        }

        @Override
        public void onItemUpdated(String text, int index) {
            events.add("space removed " + text);
        }
    };

    @Before
    public void setUp() {
        HomeRun.prepare();
        ArchiveStatusHub.getInstance().addListener(systemEvents);
        ArchiveProgressHub.getInstance().addListener(spaceEvents);
    }

    @After
    public void tearDown() {
        ArchiveStatusHub.getInstance().removeListener(systemEvents);
        ArchiveProgressHub.getInstance().removeListener(spaceEvents);
        HomeRun.finish(controller);
    }

    private void broadcast(String action, String packageName) {
        // The data URI carries the package name, e.g. "package:com.example.other"; HomeRun.run(50)
        // follows so queued delivery runs before the caller asserts.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        HomeRun.run(50);
    }

    @Test
    public void gameRemovedAndAddedReachTheHubsAndTheHomePage() {
        controller = HomeRun.launchHome();
        HomeFragment home = HomeRun.home(controller);

        // the floating tool is not shown: a redraw unselects the button
        home.toolsView.setSelected(true);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, GAME);
        assertEquals("removed " + GAME, events.get(0));
        assertFalse(home.toolsView.isSelected());

        home.toolsView.setSelected(true);
        // The custom added action reaches the progress hub as an insertion, logged at index 1, and
        // it also clears the button.
        broadcast(PackageChangeReceiver.ACTION_PACKAGE_ADDED_CC, GAME);
        assertEquals("space added " + GAME, events.get(1));
        assertFalse(home.toolsView.isSelected());

        broadcast(Intent.ACTION_PACKAGE_ADDED, GAME);
        // Both broadcasts go out before checking, so index 2 must be the status hub's addition and
        // index 3 the progress hub's update.
        broadcast(PackageChangeReceiver.ACTION_PACKAGE_REMOVED_CC, GAME);
        assertEquals("added " + GAME, events.get(2));
        assertEquals("space removed " + GAME, events.get(3));

        // another package passes the hubs but leaves the home page alone
        home.toolsView.setSelected(true);
        // A different package still reaches the status hub, yet the button keeps its selection,
        // showing that no redraw happened.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
        assertEquals("removed com.example.other", events.get(4));
        assertEquals(true, home.toolsView.isSelected());
    }
}
