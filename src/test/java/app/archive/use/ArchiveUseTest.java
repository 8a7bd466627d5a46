/*
 * Follows using a downloaded archive in a game, the row button through ArchiveUseDialogs and
 * GameBridgeFacade down to the files on disk. setUp resets the singletons the use path reads: the
 * plugin cache, both bridges' client lists and the saved config. It also grants storage
 * permissions and installs StorageAccess. Helpers install and link GameStandIn, grant the
 * Android/data tree and place the server's archive file where MediaFileUtils looks for it. They
 * then wait for each dialog and tap its buttons in order. The tests check the screens, the toasts,
 * the ArchiveResultAdapter failure callback, the save folder, tk.config and the XOR transform
 * applied by sendData.
 */
package app.archive.use;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.provider.GameProvider;

import org.json.JSONObject;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.Requests;
import app.archive.ArchiveListFragment;
import app.archive.listener.ArchiveResultAdapter;
import app.archive.request.ArchiveDetailSetRequest;
import app.archive.request.GachaConfigRequest;
import app.archive.request.ShareDetailRequest;
import app.dialog.ArchiveProgressDialog;
import app.dialog.SingleNoticeDialog;
import app.dialog.TwoButtonNoticeDialog;
import app.download.task.Archive;
import app.download.task.DownloadTask;
import app.game.bridge.GameBridgeFacade;
import app.game.bridge.PrimaryGameBridge;
import app.game.bridge.SecondaryGameBridge;
import app.game.config.GameConfig;
import app.navigation.ActivityNavigator;
import app.settings.ConfigStore;
import archive.user.item.ArchiveViewHolder;
import e.a.b.download.plugin.GamePluginCache;
import e.a.b.download.plugin.MediaFileUtils;
import e.a.b.download.plugin.OperateType;
import game.GameStandIn;
import server.StubServer;
import storage.StorageAccess;

/**
 * Using a downloaded archive in the game: from the "use" button of a row, the
 * game is closed through the bridge, the save folder is cleared per the game config's file rules
 * through the storage-access tree (keeping what the rules exclude), tk.config points the game at
 * the archive, and the game, started, has the archive's save files. Then the rules: a game of
 * another signature is refused, an archive for a newer game asks first, no game says so, and the
 * archive byte transform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ArchiveUseTest {

    private Application app;
    private StubServer server;
    /**
     * The game's files folder from GameStandIn; it holds the SaveGames tree the rules clear.
     */
    private File filesDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.reset();
        // Clearing the cache makes the next getInstance build a new one, so a config put by one
        // test does not leak into the next.
        GamePluginCache.instance = null;
        // Both bridges drop clients left by an earlier test, so the next link is made fresh.
        PrimaryGameBridge.getIns().clients.clear();
        SecondaryGameBridge.getIns().clients.clear();
        // The gacha config is fetched from the server and saved first, because the use path reads
        // it from ConfigStore.
        ConfigStore.getInstance().saveConfig(Requests.run(new GachaConfigRequest()).results);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Installs StorageAccess on the app; the tree URIs used below come from it.
        StorageAccess.install(app);
        filesDir = GameStandIn.filesDir();
    }

    @After
    public void tearDown() {
        GamePluginCache.instance = null;
        // Uninstalls only if a launch intent shows the game is installed;
        // withoutTheGameTheNoticeSaysSo never installs it.
        if (app.getPackageManager().getLaunchIntentForPackage(GameStandIn.PACKAGE) != null) {
            GameStandIn.uninstall(app);
        }
    }

    /** The game without support_collect, running and linked. */
    private void installGame(int versionCode) {
        // The version code lets a test install a game older than the archive needs, as
        // installGame(0) does.
        GameStandIn.install(app, false, versionCode);
        GameProvider.connectGameProvider(app, GameStandIn.PACKAGE, GameStandIn.PROVIDER, false);
        // The use path talks to the game through its binder, so the test waits until the binder is
        // alive.
        Requests.idleUntil(() -> GameBridgeFacade.getInstance().isPackageBinderAlive(GameStandIn.PACKAGE));
    }

    /** The grant the Android/data page takes (DataPermissionFragment, Android 11 and 12). */
    private void grantAndroidData() {
        // Takes both read and write on the Android/data tree, since clearing and writing save
        // files go through that tree.
        app.getContentResolver().takePersistableUriPermission(
                StorageAccess.treeUri(new File(Environment.getExternalStorageDirectory(), "Android/data")),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private Archive share(String id) {
        ShareDetailRequest request = new ShareDetailRequest();
        request.setShareId(id);
        return Requests.run(request).results;
    }

    /** The running game with Android/data granted, and share 5001 downloaded. */
    private Archive gameWithDownloaded5001() throws IOException {
        installGame(GameStandIn.VERSION_CODE);
        grantAndroidData();
        Archive archive = share("5001");
        placeDownloaded(archive);
        return archive;
    }

    /** The archive as downloaded before: the server's file in the local archive file. */
    private void placeDownloaded(Archive archive) throws IOException {
        File local = MediaFileUtils.getLocalFile(archive);
        local.getParentFile().mkdirs();
        // The server file name is archiveUrl with BASE_URL plus /files/ cut off, so a URL ending
        // /files/a.zip reads server file a.zip.
        Files.write(local.toPath(), server.file(archive.archiveUrl.substring((StubServer.BASE_URL + "/files/").length())));
    }

    /** Entry name ("sdcard/...") -> bytes of the archive's zip. */
    private Map<String, byte[]> entriesOf(Archive archive) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        // Reads the whole local archive into memory and maps every entry name to its bytes, which
        // is enough for a small test archive.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                Files.readAllBytes(MediaFileUtils.getLocalFile(archive).toPath())))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                entries.put(entry.getName(), out.toByteArray());
            }
        }
        return entries;
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static <D extends Dialog> D awaitDialog(Class<D> type) {
        // Requires both the type and a showing dialog, so a dismissed dialog of the same type does
        // not count.
        Requests.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static String content(TwoButtonNoticeDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dlg_two_button_notice_content)).getText().toString();
    }

    private static void sure(Dialog dialog) {
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
    }

    private static void cancel(Dialog dialog) {
        dialog.findViewById(R.id.dlg_tk_two_btn_cancel).performClick();
    }

    /**
     * The progress dialog is not the latest dialog, so all shown dialogs are scanned; the result
     * is null if none was ever shown.
     */
    private static ArchiveProgressDialog shownProgressDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ArchiveProgressDialog) {
                return (ArchiveProgressDialog) dialog;
            }
        }
        return null;
    }

    private Activity anActivity() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private File tkConfig() {
        // tk.config sits at the external storage root; the game reads it to find the archive.
        return new File(Environment.getExternalStorageDirectory(), "tk.config");
    }

    /** The game config the server has, with sign as the accepted signature list. */
    private void useGameConfigWithSign(String sign) {
        // Fetches the server's config for the game's package, overrides only sign, and puts it in
        // the plugin cache where the use path looks first.
        ArchiveDetailSetRequest request = new ArchiveDetailSetRequest();
        request.setName(GameStandIn.PACKAGE);
        GameConfig config = Requests.run(request).results;
        config.sign = sign;
        GamePluginCache.getInstance().pluginConfigs.put(GameStandIn.PACKAGE, config);
    }

    private void launchUse(Archive archive, boolean[] failed) {
        // Each launch gets a new activity; failed is an array so the anonymous adapter can set it
        // on failure.
        ArchiveUseDialogs.getInstance().launch(anActivity(), GameStandIn.PACKAGE, archive, OperateType.TYPE_USE,
                new ArchiveResultAdapter() {
                    @Override
                    public void onFail() {
                        failed[0] = true;
                    }
                });
    }

    @Test
    public void useWritesTheArchiveIntoTheGameKeepingWhatTheRulesExclude() throws Exception {
        installGame(GameStandIn.VERSION_CODE);
        grantAndroidData();
        // Besides the stand-in's saves: an old save the archive does not have, and a file of the
        // game outside the folder the rules name.
        File oldSave = new File(filesDir, "SaveGames/Characters/old.txt");
        write(oldSave, "old");
        // A file next to the files folder lies outside the folder the rules name, so it must
        // survive the use.
        File outside = new File(filesDir.getParentFile(), "cache/keep.txt");
        write(outside, "cache");
        Map<String, String> excluded = new HashMap<>();
        // Saves the content of each excluded file now, to check later that the use neither deleted
        // nor changed it.
        for (String path : GameStandIn.EXCLUDED_FILES) {
            excluded.put(path, read(new File(filesDir, path)));
        }

        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        // The list page loads the newest shares named by this action.
        extras.putExtra("action_name", "v4.archiveShare.newList");
        ActivityNavigator.start(app, ArchiveListFragment.class, extras);
        // start only queues an intent, so the activity is built from the next started intent to
        // get the page.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ArchiveListFragment page = (ArchiveListFragment) activity.currentFragment;
        Requests.idleUntil(() -> !page.items.isEmpty() && page.recyclerView.getChildCount() > 0);
        Archive archive = page.items.get(0);
        // The first row's archive is placed on disk as downloaded, then its row is refreshed; a
        // selected button means the row now offers use.
        placeDownloaded(archive);
        page.refreshItem(archive.getHashKey());
        ArchiveViewHolder row = (ArchiveViewHolder) page.loaders.get(archive.getHashKey());
        Requests.idleUntil(() -> row.downButton.isSelected());

        // "Use": the game is running, so the app asks to close it.
        row.downButton.performClick();
        TwoButtonNoticeDialog gameOpen = awaitDialog(TwoButtonNoticeDialog.class);
        assertTrue(content(gameOpen).startsWith(app.getString(R.string.dlg_game_is_open, app.getString(R.string.tk_game_name))));
        // The game is running before the tap; confirming closes it through the bridge.
        assertTrue(GameStandIn.isGameActive());
        sure(gameOpen);
        assertFalse(GameStandIn.isGameActive());

        // The use notice names the archive; sure starts.
        TwoButtonNoticeDialog notice = awaitDialog(TwoButtonNoticeDialog.class);
        // A second dialog of the same type: the use notice, which names the archive.
        assertNotEquals(gameOpen, notice);
        assertTrue(content(notice).contains(archive.archiveName));
        sure(notice);

        TwoButtonNoticeDialog done = awaitDialog(TwoButtonNoticeDialog.class);
        assertEquals(app.getString(R.string.toast_archive_use_success_2), content(done));
        // Both the success dialog and the success toast appear, and the progress dialog with the
        // use title has closed.
        assertEquals(app.getString(R.string.toast_archive_use_success), ShadowToast.getTextOfLatestToast());
        ArchiveProgressDialog progress = shownProgressDialog();
        assertEquals(app.getString(R.string.dlg_archive_use_title),
                ((TextView) progress.findViewById(R.id.dlg_archive_progress_title)).getText().toString());
        assertFalse(progress.isShowing());

        // The folder the rules name is cleared, except what they exclude; the rest is untouched.
        assertFalse(oldSave.exists());
        for (String path : GameStandIn.SAVE_FILES) {
            assertFalse(path, new File(filesDir, path).exists());
        }
        for (Map.Entry<String, String> e : excluded.entrySet()) {
            assertEquals(e.getValue(), read(new File(filesDir, e.getKey())));
        }
        assertEquals("cache", read(outside));
        // tk.config points the game at the archive.
        JSONObject config = new JSONObject(read(tkConfig()));
        assertEquals(MediaFileUtils.getLocalFile(archive).getAbsolutePath(), config.getString("jz"));
        assertEquals(MediaFileUtils.getLocalFile(archive).getAbsolutePath(), config.getString("rw"));

        // Later: the player starts the game, which loads the archive's save files.
        cancel(done);
        GameStandIn.start();
        Map<String, byte[]> entries = entriesOf(archive);
        assertFalse(entries.isEmpty());
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            // Each entry name begins with sdcard/; cutting it off gives a path under external
            // storage, which must fall in filesDir/SaveGames with the entry's exact bytes.
            File saved = new File(Environment.getExternalStorageDirectory(), e.getKey().substring("sdcard/".length()));
            assertTrue(saved.getPath(), saved.getPath().startsWith(filesDir.getPath() + "/SaveGames/"));
            assertArrayEquals(e.getKey(), e.getValue(), Files.readAllBytes(saved.toPath()));
        }
        // The excluded files still hold what they had before the use.
        for (Map.Entry<String, String> e : excluded.entrySet()) {
            assertEquals(e.getValue(), read(new File(filesDir, e.getKey())));
        }
    }

    @Test
    public void aGameOfAnotherSignatureIsRefused() throws IOException {
        Archive archive = gameWithDownloaded5001();
        // A sign list holding a single other value refuses the game before any file is touched:
        // the game still runs, no tk.config exists and the saves remain.
        useGameConfigWithSign("0123456789ABCDEF0123456789ABCDEF");
        boolean[] failed = new boolean[1];

        launchUse(archive, failed);

        SingleNoticeDialog notice = awaitDialog(SingleNoticeDialog.class);
        assertEquals(app.getString(R.string.dlg_game_sign_notice, app.getString(R.string.tk_game_name)), notice.message);
        assertTrue(GameStandIn.isGameActive());
        assertFalse(tkConfig().exists());
        for (String path : GameStandIn.SAVE_FILES) {
            assertTrue(path, new File(filesDir, path).exists());
        }

        // The same game with its signature in the list goes on.
        GamePluginCache.instance = null;
        // sign is a comma-separated list; adding GameStandIn.SIGN_MD5 lets the use go on to the
        // close-the-game dialog.
        useGameConfigWithSign("0123456789ABCDEF0123456789ABCDEF," + GameStandIn.SIGN_MD5);
        launchUse(archive, failed);
        TwoButtonNoticeDialog gameOpen = awaitDialog(TwoButtonNoticeDialog.class);
        assertTrue(content(gameOpen).startsWith(app.getString(R.string.dlg_game_is_open, app.getString(R.string.tk_game_name))));
    }

    @Test
    public void anArchiveForANewerGameAsksBeforeUse() throws IOException {
        // Version code 0 is below what share 5002 needs, so the use first asks about the version.
        installGame(0);
        grantAndroidData();
        Archive archive = share("5002");
        placeDownloaded(archive);
        boolean[] failed = new boolean[1];

        launchUse(archive, failed);
        TwoButtonNoticeDialog prompt = awaitDialog(TwoButtonNoticeDialog.class);
        assertEquals(app.getString(R.string.dlg_game_version_low), content(prompt));
        cancel(prompt);
        // Cancel reports failure through the callback and a toast, and leaves the game running
        // with no tk.config written.
        Requests.idleUntil(() -> failed[0]);
        assertEquals(app.getString(R.string.toast_archive_use_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(GameStandIn.isGameActive());
        assertFalse(tkConfig().exists());

        // Continue: on to the use notice (the data access step first, then the notice).
        launchUse(archive, failed);
        prompt = awaitDialog(TwoButtonNoticeDialog.class);
        sure(prompt);
        TwoButtonNoticeDialog notice = awaitDialog(TwoButtonNoticeDialog.class);
        assertTrue(content(notice).contains(archive.archiveName));
    }

    @Test
    public void withoutTheGameTheNoticeSaysSo() throws IOException {
        // No installGame here, so the use stops at the not-installed notice.
        Archive archive = share("5001");
        placeDownloaded(archive);
        boolean[] failed = new boolean[1];

        launchUse(archive, failed);

        SingleNoticeDialog notice = awaitDialog(SingleNoticeDialog.class);
        assertEquals(app.getString(R.string.dlg_game_not_install_notice), notice.message);
        assertFalse(tkConfig().exists());
    }

    /** The game only loads what tk.config names: a tk.config that cannot be written fails the use. */
    @Test
    public void aTkConfigThatCannotBeWrittenFailsTheUse() throws IOException {
        Archive archive = gameWithDownloaded5001();
        // A folder made at the tk.config path means the file cannot be written there.
        assertTrue(tkConfig().mkdirs());
        boolean[] failed = new boolean[1];

        launchUse(archive, failed);
        // The first sure closes the running game, the second confirms the use notice.
        sure(awaitDialog(TwoButtonNoticeDialog.class));
        sure(awaitDialog(TwoButtonNoticeDialog.class));
        // The failure toast is posted from the worker.
        Requests.idleUntil(() -> failed[0]
                && app.getString(R.string.toast_archive_use_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Unpacking an entry that cannot be written fails, so the use is not reported as done. */
    @Test(expected = RuntimeException.class)
    public void anEntryThatCannotBeWrittenFailsTheUnpacking() throws IOException {
        // tk.config is made a plain file, so an entry path beneath it has a file as its parent and
        // cannot be created.
        write(tkConfig(), "a file, not a folder");
        DownloadTask task = new DownloadTask(GameStandIn.PACKAGE);
        task.entryPath = new File(tkConfig(), "entry.txt").getPath();
        // One byte is enough; copyStreamToFile must throw rather than return as if it had written
        // the entry.
        task.inputStream = new ByteArrayInputStream(new byte[1]);
        ArchiveUseDialogs.getInstance().copyStreamToFile(task);
    }

    @Test
    public void theArchiveByteTransformIsTheGamesKeyBothWays() {
        GameConfig config = new GameConfig();
        DownloadTask task = new DownloadTask(GameStandIn.PACKAGE);
        task.gameConfig = config;
        byte[] plain = "PK\3\4 an archive of the game".getBytes(StandardCharsets.UTF_8);
        byte[] data = plain.clone();

        // Not encrypted for this game: left as it is.
        ArchiveUseDialogs.getInstance().sendData(task, data);
        assertArrayEquals(plain, data);

        // Encrypted: every byte XOR-ed with the game's package name, repeated.
        config.encFlag = GameConfig.TYPE_ENABLED;
        ArchiveUseDialogs.getInstance().sendData(task, data);
        // The key is the package name's UTF-8 bytes: byte i is XOR-ed with key[i % key.length], so
        // the key repeats once the data is longer.
        byte[] key = GameStandIn.PACKAGE.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < plain.length; i++) {
            assertEquals(i + "", (byte) (plain[i] ^ key[i % key.length]), data[i]);
        }
        assertFalse(Arrays.equals(plain, data));
        // And back.
        ArchiveUseDialogs.getInstance().sendData(task, data);
        assertArrayEquals(plain, data);
    }
}
