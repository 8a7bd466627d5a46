/*
 * Exercises the Android/data folder grant using StorageAccess, which answers the system folder
 * picker instead of a user. GameStandIn installs the game package together with its save files.
 * Each test calls DataPermissionFragment, builds the started page from the captured intent and
 * confirms the DataPermissionDialog. It then answers the picker with a folder, a cancel or an
 * empty result. Outcomes are read from the callback flag, from whether the page finishes, and from
 * the persisted URI permissions and DocumentTreeUtils checks.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.HashMap;

import app.Requests;
import app.dialog.DataPermissionDialog;
import app.tracking.DocumentEntry;
import app.tracking.DocumentTreeUtils;
import game.GameStandIn;
import storage.StorageAccess;

/**
 * The pages that ask for the game's folder under Android/data through the system folder picker:
 * DataPermission13Fragment (Android 13+, the game's own
 * folder) as DataPermissionFragment.requestDataAccess opens it, and DataPermissionFragment
 * (Android 11 and 12, the whole Android/data folder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DataPermissionTest {

    private Application app;
    private File gameDir;
    private File androidData;

    @Before
    public void setUp() {
        // Robolectric provides a fresh application for each test, so the application and
        // everything installed into it are set up again here.
        app = RuntimeEnvironment.getApplication();
        StorageAccess.install(app);
        ShadowSettings.setCanDrawOverlays(true);
        GameStandIn.install(app, false);
        // gameDir is Android/data/<game package>, the folder the Android 13+ page asks for;
        // androidData is the parent folder the older page asks for.
        androidData = new File(Environment.getExternalStorageDirectory(), "Android/data");
        gameDir = new File(androidData, GameStandIn.PACKAGE);
    }

    @After
    public void tearDown() {
        // Removing the package keeps it out of the next test, which installs it again in setUp.
        GameStandIn.uninstall(app);
    }

    /** The page activity the app started last. */
    private Activity openStartedPage() throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The host class is read from the intent's component, so the same helper builds whichever
        // activity class the request opened. asSubclass throws if that class is not an Activity.
        Class<? extends Activity> host = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    private static <D extends Dialog> D awaitDialog(Class<D> type) {
        // The wait lasts until the newest dialog both has the requested type and is showing; an
        // older dialog or one already dismissed does not end it.
        Requests.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Android 13+: the page for the game's folder, up to the open picker. */
    private Activity openAndroid13Page(boolean[] granted) throws ClassNotFoundException {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // All-files access is reported as allowed through app ops before the request is made.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The callback only sets granted[0]; the two true flags and the package name pass straight
        // through to the fragment.
        DataPermissionFragment.requestDataAccess(app, () -> granted[0] = true, true, true, GameStandIn.PACKAGE);
        Activity page = openStartedPage();
        assertTrue(((BaseActivity) page).currentFragment instanceof DataPermission13Fragment);
        // Confirming the dialog opens the picker. The helper returns while the picker is still
        // open and unanswered, so each test can choose its own answer.
        awaitDialog(DataPermissionDialog.class).findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        return page;
    }

    @Test
    public void android13PageGrantsTheGamesFolder() throws Exception {
        boolean[] granted = new boolean[1];
        Activity page = openAndroid13Page(granted);
        // The picker opens at the game's folder.
        Intent picker = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker must open at the game's folder, so the initial URI is the document URI built
        // from gameDir's absolute path.
        assertEquals(DocumentTreeUtils.toDocumentUri(gameDir.getAbsolutePath()),
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        // Nothing is granted while the picker is still waiting for an answer.
        assertFalse(granted[0]);

        StorageAccess.pickFolder(page, gameDir);

        Requests.idleUntil(() -> granted[0]);
        assertTrue(page.isFinishing());
        // The grant covers only the game's tree, so the whole data path prefix stays without
        // access on this page.
        assertTrue(DocumentTreeUtils.hasTreeAccess(app, DocumentTreeUtils.getTreeUri(GameStandIn.PACKAGE, false)));
        assertFalse(DocumentTreeUtils.hasPathAccess(app, DocumentTreeUtils.dataPathPrefix));
        // The app lists the granted folder through the tree.
        HashMap<String, DocumentEntry> entries = new HashMap<>();
        // Entries are loaded through the granted tree and keyed by absolute path, which is why the
        // lookups below build paths from files.
        DocumentTreeUtils.loadTreeEntries(entries, false, GameStandIn.PACKAGE);
        assertTrue(entries.get(gameDir.getAbsolutePath()).isDirectory);
        for (String path : GameStandIn.SAVE_FILES) {
            DocumentEntry entry = entries.get(new File(GameStandIn.filesDir(), path).getAbsolutePath());
            // A save file missing from the entries would make entry null and fail the test at this
            // line as well.
            assertFalse(path, entry.isDirectory);
        }

        // Asked again, the grant is found: no page.
        boolean[] again = new boolean[1];
        // Clearing the queue ensures that the null check below sees only activities started by
        // this second request.
        shadowOf(app).clearNextStartedActivities();
        DataPermissionFragment.requestDataAccess(app, () -> again[0] = true, true, true, GameStandIn.PACKAGE);
        // With the grant already persisted, the callback runs before requestDataAccess returns, so
        // no idling is needed.
        assertTrue(again[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancellingThePickerGrantsNothing() throws Exception {
        boolean[] granted = new boolean[1];
        Activity page = openAndroid13Page(granted);

        StorageAccess.cancelPicker(page);

        Requests.idleUntil(page::isFinishing);
        assertFalse(granted[0]);
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void aPickerAnswerWithoutAFolderGrantsNothing() throws Exception {
        boolean[] granted = new boolean[1];
        Activity page = openAndroid13Page(granted);

        // RESULT_OK with an intent that carries no folder URI. takePickerRequest supplies the
        // request intent the page is waiting on, so the result reaches that page.
        shadowOf(page).receiveResult(StorageAccess.takePickerRequest(page), Activity.RESULT_OK, new Intent());

        Requests.idleUntil(page::isFinishing);
        assertFalse(granted[0]);
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void pickingAnotherFolderThanTheGamesGrantsNothing() throws Exception {
        boolean[] granted = new boolean[1];
        Activity page = openAndroid13Page(granted);

        // The Download folder lies outside Android/data, so the page refuses it, finishes, and
        // persists nothing.
        StorageAccess.pickFolder(page, new File(Environment.getExternalStorageDirectory(), "Download"));

        Requests.idleUntil(page::isFinishing);
        assertFalse(granted[0]);
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void android11PageGrantsTheWholeAndroidDataFolderOnly() throws Exception {
        boolean[] granted = new boolean[1];
        // A sub folder is refused.
        DataPermissionFragment.launchAccessRequest(app, true, true, () -> granted[0] = true);
        Activity page = openStartedPage();
        assertTrue(((BaseActivity) page).currentFragment instanceof DataPermissionFragment);
        awaitDialog(DataPermissionDialog.class).findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        // On this page, a folder below Android/data, even the game's own, does not count as a
        // grant.
        StorageAccess.pickFolder(page, gameDir);
        Requests.idleUntil(page::isFinishing);
        assertFalse(granted[0]);
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());

        // Android/data itself is taken.
        DataPermissionFragment.launchAccessRequest(app, true, true, () -> granted[0] = true);
        page = openStartedPage();
        awaitDialog(DataPermissionDialog.class).findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        Intent picker = shadowOf(page).peekNextStartedActivityForResult().intent;
        // The initial URI is the Android/data document inside the tree for Android/data on the
        // primary volume.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(DocumentTreeUtils.toTreeUri("Android/data"), "primary:Android/data"),
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        StorageAccess.pickFolder(page, androidData);
        Requests.idleUntil(() -> granted[0]);
        assertTrue(page.isFinishing());
        // Unlike the Android 13+ page, this grant gives access to the whole data path prefix.
        assertTrue(DocumentTreeUtils.hasPathAccess(app, DocumentTreeUtils.dataPathPrefix));
        // Which covers the game's folder too.
        assertTrue(DocumentTreeUtils.hasTreeAccess(app, DocumentTreeUtils.getTreeUri(GameStandIn.PACKAGE, false)));
    }
}
