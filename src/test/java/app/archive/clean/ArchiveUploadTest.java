package app.archive.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.provider.GameProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.Requests;
import app.dialog.ArchiveUploadChoiceDialog;
import app.dialog.ArchiveUploadDialog;
import app.download.task.FileFilterTask;
import app.game.bridge.GameBridgeFacade;
import app.game.bridge.PrimaryGameBridge;
import app.game.bridge.SecondaryGameBridge;
import app.navigation.ActivityNavigator;
import archive.user.ArchiveUserUploadFragment;
import e.a.b.download.plugin.GamePluginCache;
import game.GameStandIn;
import server.StubServer;
import storage.StorageAccess;

/**
 * Uploading the game's save from "my uploads": the stand-in game holds a
 * save, the cloud and the app server are the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ArchiveUploadTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        // reset brings back the seed data: the tests rely on user 1001 starting with five archives
        // and user 1002 with none.
        server.reset();
        // Each test has its own external storage folder and game: no file rules or game link of
        // an earlier one.
        GamePluginCache.instance = null;
        PrimaryGameBridge.getIns().clients.clear();
        SecondaryGameBridge.getIns().clients.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The stand-in game, running and linked; with supportCollect its bridge collects the save. */
    private void installGame(boolean supportCollect) {
        GameStandIn.install(app, supportCollect);
        GameProvider.connectGameProvider(app, GameStandIn.PACKAGE, GameStandIn.PROVIDER, supportCollect);
        // Waits until the app's bridge holds a live binder to the game, so the upload finds the
        // game linked.
        Requests.idleUntil(() -> GameBridgeFacade.getInstance().isPackageBinderAlive(GameStandIn.PACKAGE));
    }

    @After
    public void tearDown() {
        if (app.getPackageManager().getLaunchIntentForPackage(GameStandIn.PACKAGE) != null) {
            GameStandIn.uninstall(app);
        }
    }

    private ArchiveUserUploadFragment openMyUploads(int rows) {
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        ActivityNavigator.start(app, ArchiveUserUploadFragment.class, extras);
        // The host is built as BaseActivity from the intent that ActivityNavigator started, not
        // from the class named in that intent.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ArchiveUserUploadFragment page = (ArchiveUserUploadFragment) activity.currentFragment;
        // Waits for the exact row count and for loading to end, so later checks on items see the
        // page's settled first answer.
        Requests.idleUntil(() -> page.items.size() == rows && !page.presenter.isLoading());
        return page;
    }

    private static <D extends Dialog> D awaitDialog(Class<D> type) {
        // Both the type and isShowing are checked, since the latest dialog may be an earlier one
        // or one not yet shown.
        Requests.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void enterName(ArchiveUploadDialog dialog, String name) {
        EditText input = dialog.findViewById(R.id.dlg_archive_upload_cover_input);
        input.setText(name);
        // Clicking the confirm button submits the name; the name's length is checked at that
        // point.
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
    }

    /** The stored file that url points to. */
    private byte[] fileOf(String url) {
        String prefix = StubServer.BASE_URL + "/files/";
        assertTrue(url, url.startsWith(prefix + "media/"));
        return server.file(url.substring(prefix.length()));
    }

    /** The entry names of the zip in the stored file that url points to. */
    private List<String> entriesOf(String url) throws IOException {
        return entriesOf(fileOf(url), 0);
    }

    private static List<String> entriesOf(byte[] bytes, int offset) throws IOException {
        List<String> names = new ArrayList<>();
        // offset skips bytes before the zip, e.g. 4 for the app-packed file whose first bytes hold
        // a size.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes, offset, bytes.length - offset))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    private static void assertHoldsTheSave(List<String> entries) {
        for (String save : GameStandIn.SAVE_FILES) {
            boolean found = false;
            for (String entry : entries) {
                // Each save file must end some entry under the game's files folder, whatever path
                // comes before it in the entry.
                found |= entry.endsWith("Android/data/" + GameStandIn.PACKAGE + "/files/" + save);
            }
            assertTrue(save + " in " + entries, found);
        }
        for (String entry : entries) {
            // No entry may lie under an il2cpp or Unity folder, the folders the packing must leave
            // out.
            assertFalse(entry, entry.contains("/il2cpp/") || entry.contains("/Unity/"));
        }
    }

    @Test
    public void uploadCreatesCloudArchiveHoldingTheSave() throws IOException {
        installGame(true);
        Requests.signIn("1002");
        ArchiveUserUploadFragment page = openMyUploads(0);

        page.uploadButton.performClick();
        enterName(awaitDialog(ArchiveUploadDialog.class), "My new town");

        // Waits for both the record on the server and the success toast, so the upload has ended
        // before anything is read.
        Requests.idleUntil(() -> server.userArchives("1002").size() == 1
                && app.getString(R.string.toast_archive_upload_suc).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject archive = server.userArchives("1002").get(0);
        assertEquals("My new town", archive.getString("archiveName"));
        assertEquals(GameStandIn.PACKAGE, archive.getString("packageName"));
        assertHoldsTheSave(entriesOf(archive.getString("archiveUrl")));
        // The list shows the new cloud archive.
        Requests.idleUntil(() -> page.items.size() == 1);
        // The row's archiveKey is the server record's id.
        assertEquals(archive.getString("id"), page.items.get(0).archiveKey);
    }

    @Test
    public void atFiveArchivesTheChosenOneIsOverwritten() throws IOException {
        installGame(true);
        Requests.signIn("1001");
        List<JSONObject> before = server.userArchives("1001");
        ArchiveUserUploadFragment page = openMyUploads(5);
        // The list is newest first: the third row is "Dream mall".
        assertEquals("Dream mall", page.items.get(2).archiveName);
        // The id is kept to find this archive among the server's five after the upload.
        String chosenId = page.items.get(2).archiveKey;

        page.uploadButton.performClick();
        // With five archives, the upload asks which one to overwrite instead of going straight to
        // the name dialog.
        ArchiveUploadChoiceDialog choice = awaitDialog(ArchiveUploadChoiceDialog.class);
        // item_3 is the third choice, matching the third row, "Dream mall".
        choice.findViewById(R.id.dlg_archive_upload_choice_item_3).performClick();
        choice.findViewById(R.id.dlg_tk_two_btn_sure).performClick();

        ArchiveUploadDialog nameDialog = awaitDialog(ArchiveUploadDialog.class);
        // The name dialog opens with the chosen archive's name filled in.
        assertEquals("Dream mall", ((EditText) nameDialog.findViewById(R.id.dlg_archive_upload_cover_input)).getText().toString());
        enterName(nameDialog, "Dream mall 2");

        Requests.idleUntil(() -> app.getString(R.string.toast_archive_upload_suc).equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> after = server.userArchives("1001");
        // Still five: the upload replaced one record rather than adding a sixth.
        assertEquals(5, after.size());
        for (JSONObject archive : after) {
            JSONObject old = null;
            for (JSONObject b : before) {
                if (b.getString("id").equals(archive.getString("id"))) {
                    old = b;
                }
            }
            // Only the chosen record gets a new file; the other four keep their old archiveUrl.
            if (archive.getString("id").equals(chosenId)) {
                assertEquals("Dream mall 2", archive.getString("archiveName"));
                assertNotEquals(old.getString("archiveUrl"), archive.getString("archiveUrl"));
                assertHoldsTheSave(entriesOf(archive.getString("archiveUrl")));
            } else {
                assertEquals(old.getString("archiveUrl"), archive.getString("archiveUrl"));
            }
        }
    }

    private void grantGameFolder() {
        StorageAccess.install(app);
        // The game's data folder on external storage, whose tree uri the app needs permission for
        // to walk the files itself.
        File gameFolder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + GameStandIn.PACKAGE);
        app.getContentResolver().takePersistableUriPermission(StorageAccess.treeUri(gameFolder),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * A game without the collecting bridge: the app walks the granted game folder itself and packs
     * the files the config's rules include (4-byte size of the packed files, then the zip).
     */
    @Test
    public void packHoldsTheIncludedFilesWithoutTheExcludedFolders() throws IOException {
        installGame(false);
        grantGameFolder();
        Requests.signIn("1002");
        ArchiveUserUploadFragment page = openMyUploads(0);

        page.uploadButton.performClick();
        enterName(awaitDialog(ArchiveUploadDialog.class), "Packed by the app");

        Requests.idleUntil(() -> server.userArchives("1002").size() == 1
                && app.getString(R.string.toast_archive_upload_suc).equals(ShadowToast.getTextOfLatestToast()));
        byte[] bytes = fileOf(server.userArchives("1002").get(0).getString("archiveUrl"));
        // Entries are read from offset 4, past the size header.
        List<String> entries = entriesOf(bytes, 4);
        assertHoldsTheSave(entries);
        // Exactly the save files are packed, nothing else from the folder.
        assertEquals(GameStandIn.SAVE_FILES.length, entries.size());
        long size = 0;
        for (String save : GameStandIn.SAVE_FILES) {
            size += new File(GameStandIn.filesDir(), save).length();
        }
        // The first four bytes are read as a big-endian unsigned size, e.g. bytes 0,0,1,0 give
        // 256; masking with 0xFF stops negative bytes from spreading sign bits.
        long header = ((bytes[0] & 0xFFL) << 24) | ((bytes[1] & 0xFFL) << 16) | ((bytes[2] & 0xFFL) << 8) | (bytes[3] & 0xFFL);
        // The header equals the summed lengths of the save files on disk, not the zip's size.
        assertEquals(size, header);
    }

    /** The document path packs a folder it is given with the files below it. */
    @Test
    public void documentPackOfAFolderHoldsItsFiles() throws IOException {
        GameStandIn.install(app, false);
        grantGameFolder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Packs the SaveGames folder through the document path into an in-memory zip, passing
            // an 8 KB buffer.
            ArchiveUploader.addDocumentToZip(app, Environment.getExternalStorageDirectory().getAbsolutePath(),
                    GameStandIn.PACKAGE, zip, new File(GameStandIn.filesDir(), "SaveGames").getPath(), new byte[8192]);
        }
        // Read from offset 0, as the zip was written straight into bytes.
        assertHoldsTheSave(entriesOf(bytes.toByteArray(), 0));
    }

    /** A config without some rule list: the lists after it still apply. */
    @Test
    public void aConfigWithoutAnExcludeListStillPacksTheIncludedFolder() throws Exception {
        installGame(true);
        FileFilterTask rules = new FileFilterTask();
        // A rule set with only a folder and an include list, and no exclude list, replaces the
        // game's config in the plugin cache.
        rules.parse(new org.json.JSONObject("{dir:'Android/data/" + GameStandIn.PACKAGE + "/files',include_dir:['SaveGames']}"));
        GamePluginCache.getInstance().configCache.put(GameStandIn.PACKAGE, rules);
        Requests.signIn("1002");

        openMyUploads(0).uploadButton.performClick();
        enterName(awaitDialog(ArchiveUploadDialog.class), "No exclude list");
        Requests.idleUntil(() -> server.userArchives("1002").size() == 1);
        assertHoldsTheSave(entriesOf(server.userArchives("1002").get(0).getString("archiveUrl")));
    }

    @Test
    public void nameOfTwoCharactersIsRefusedByTheDialog() {
        installGame(true);
        Requests.signIn("1002");
        ArchiveUserUploadFragment page = openMyUploads(0);

        page.uploadButton.performClick();
        ArchiveUploadDialog dialog = awaitDialog(ArchiveUploadDialog.class);
        // Two characters is below the accepted length; three, tried next, is accepted.
        enterName(dialog, "ab");

        assertEquals(app.getString(R.string.toast_archive_name_length_err), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A refused name leaves the task without a name and the dialog open.
        assertEquals(null, dialog.task.archiveName);

        enterName(dialog, "abc");
        assertFalse(dialog.isShowing());
        assertEquals("abc", dialog.task.archiveName);
        // Waits for the upload started by the accepted name to finish.
        Requests.idleUntil(() -> app.getString(R.string.toast_archive_upload_suc).equals(ShadowToast.getTextOfLatestToast()));
    }
}
