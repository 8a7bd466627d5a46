/*
 * Drives shared-archive downloads end to end under Robolectric against a local StubServer. Each
 * test installs GameStandIn or leaves it out and may grant storage. It takes an Archive from
 * ShareDetailRequest or the newest list, then starts the download by a UI tap or directly through
 * GameArchiveHandler.startAppDownload. Results are checked three ways: the local file's bytes
 * against the server's copy, the ArchiveDownDao records, and the dialogs and toasts the flow
 * shows. setUp resets the server and loads the trial config before each test; the trial tests
 * lower trialCopyLimit on that loaded config in place.
 */
package app.download.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.provider.GameProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.Requests;
import app.archive.ArchiveListFragment;
import app.archive.detail.ArchiveDetailFragment;
import app.archive.listener.ArchiveResultAdapter;
import app.archive.request.GachaConfigRequest;
import app.archive.request.ShareDetailRequest;
import app.archive.store.ArchiveDownDao;
import app.dialog.ArchiveProgressDialog;
import app.dialog.SingleNoticeDialog;
import app.dialog.TwoButtonNoticeDialog;
import app.download.task.Archive;
import app.navigation.ActivityNavigator;
import app.settings.ConfigStore;
import archive.user.ArchiveUserDownFragment;
import archive.user.item.ArchiveViewHolder;
import e.a.b.download.plugin.MediaFileUtils;
import e.a.b.download.plugin.OperateType;
import game.GameStandIn;
import market.MarketStandIn;
import server.StubServer;

/**
 * Downloading a shared archive: from a row of the newest list and from the detail
 * page, through the storage permission, the trial gate, the game checks and the progress dialog,
 * into the local archive file; the download record lands on the server ("my downloads") and in
 * the local store. Then the rules: the trial's copy limit, the version-low prompt, a resumed
 * download, the game-not-installed notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ArchiveDownloadTest {

    /**
     * The Robolectric application, fetched again in each setUp; its shadow holds the granted
     * permissions and the queue of started activities that openPage and the assertions read.
     */
    private Application app;
    /**
     * Handle to the local server; serverBytes reads archive files from it by the part of the URL
     * after BASE_URL/files/.
     */
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // start() is followed by reset() so server-side state from an earlier test, such as the
        // entries "my downloads" lists, does not carry into this one.
        server = StubServer.start();
        server.reset();
        // The trial config, as the app's start loads it (copy limit 6).
        ConfigStore.getInstance().saveConfig(Requests.run(new GachaConfigRequest()).results);
    }

    @After
    public void tearDown() {
        // Uninstalls only when a launch intent exists, because withoutTheGameTheNoticeSaysSo never
        // installs the game.
        if (app.getPackageManager().getLaunchIntentForPackage(GameStandIn.PACKAGE) != null) {
            GameStandIn.uninstall(app);
        }
    }

    /** The game with support_collect: no storage-access grant is needed, and it is linked. */
    private void installGame(int versionCode) {
        // The version code is passed through; anArchiveForANewerGameAsksBeforeDownloading passes 0
        // so the installed game is older than the archive wants.
        GameStandIn.install(app, true, versionCode);
        GameProvider.connectGameProvider(app, GameStandIn.PACKAGE, GameStandIn.PROVIDER, true);
    }

    private static void grantStorage(Application app) {
        // Grants only on the application shadow; an activity that has already asked still needs
        // onRequestPermissionsResult delivered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private BaseActivity openPage(Class<? extends androidx.fragment.app.Fragment> page, Intent extras) {
        // ActivityNavigator only queues a start intent on the app; the next line pulls it with
        // getNextStartedActivity and builds a BaseActivity from it, whose currentFragment is the
        // requested page.
        ActivityNavigator.start(app, page, extras);
        // setup() runs the lifecycle through resume, so the fragment is attached before the caller
        // reads currentFragment.
        return Robolectric.buildActivity(BaseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private ArchiveListFragment openNewestList() {
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        // action_name chooses which list the fragment loads, here the newest shares.
        extras.putExtra("action_name", "v4.archiveShare.newList");
        ArchiveListFragment page = (ArchiveListFragment) openPage(ArchiveListFragment.class, extras).currentFragment;
        // Waits for both data and laid-out rows: items alone would not ensure that page.loaders
        // already holds a bound view holder for the first archive.
        Requests.idleUntil(() -> !page.items.isEmpty() && page.recyclerView.getChildCount() > 0);
        return page;
    }

    private static <D extends Dialog> D awaitDialog(Class<D> type) {
        // Checks the latest dialog both by type and by showing state, so an older dismissed dialog
        // of the same class does not end the wait.
        Requests.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static ArchiveProgressDialog shownProgressDialog() {
        // Searches every dialog shown so far, not only the latest: by the time the success toast
        // appears the progress dialog has been dismissed and later dialogs shown, so
        // getLatestDialog would miss it. Returns null when none was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ArchiveProgressDialog) {
                return (ArchiveProgressDialog) dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // Fails with an exception if the id is missing from that dialog or is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Archive share(String id) {
        // Fetches the archive through the same detail request the pages use; the id picks one of
        // the server's shares.
        ShareDetailRequest request = new ShareDetailRequest();
        request.setShareId(id);
        return Requests.run(request).results;
    }

    private byte[] serverBytes(Archive archive) {
        // Strips BASE_URL plus "/files/" from archiveUrl to get the server's file key, e.g.
        // BASE_URL/files/x.zip gives x.zip; archiveUrl must begin with that prefix.
        return server.file(archive.archiveUrl.substring((StubServer.BASE_URL + "/files/").length()));
    }

    private static byte[] localBytes(Archive archive) throws IOException {
        // Reads the path MediaFileUtils derives for the archive, the same path the download writes
        // to.
        return Files.readAllBytes(MediaFileUtils.getLocalFile(archive).toPath());
    }

    /** Starts a download the way the floating list and the tasks of the pages do. */
    private void startDownload(Activity activity, Archive archive, boolean[] done) {
        // The adapter overrides only onDownloadSuc, so done[0] turns true on success alone; a
        // cancelled or refused download leaves it false, which the trial and missing-game tests
        // assert. The one-element array gives the anonymous class an effectively final holder it
        // can write to.
        GameArchiveHandler.getInstance().startAppDownload(activity, GameStandIn.PACKAGE, archive,
                OperateType.TYPE_DOWN, new ArchiveResultAdapter() {
                    @Override
                    public void onDownloadSuc() {
                        done[0] = true;
                    }
                });
    }

    private Activity anActivity() {
        // A bare host activity with no page, enough as the context startAppDownload needs.
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void rowDownloadLandsTheFileAndTurnsTheRowToUse() throws IOException {
        installGame(GameStandIn.VERSION_CODE);
        // Signing in ties the local record and the server's "my downloads" entry to user 1003.
        Requests.signIn("1003");
        ArchiveListFragment page = openNewestList();
        Archive archive = page.items.get(0);
        // page.loaders maps each archive's hash key to its bound row, giving the view holder whose
        // button state is checked.
        ArchiveViewHolder row = (ArchiveViewHolder) page.loaders.get(archive.getHashKey());
        // Unselected means the button still offers the download; selected means it has turned to
        // "use".
        assertFalse(row.downButton.isSelected());

        row.downButton.performClick();

        // The storage permission is asked for; the user allows it.
        Requests.idleUntil(() -> shadowOf(page.activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        grantStorage(app);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer the request on its own; the result goes to the activity by
        // hand, with the request's own code.
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        // The success toast marks the end of the download, so the checks after it need no further
        // waiting except the row's rebind.
        Requests.idleUntil(() -> app.getString(R.string.toast_archive_down_success).equals(ShadowToast.getTextOfLatestToast()));
        ArchiveProgressDialog progress = shownProgressDialog();
        assertNotNull(progress);
        assertEquals(app.getString(R.string.dlg_archive_down_title), text(progress, R.id.dlg_archive_progress_title));
        // The progress dialog was shown with the download title and is already closed.
        assertFalse(progress.isShowing());
        // The file lands, byte for byte.
        assertArrayEquals(serverBytes(archive), localBytes(archive));
        // The row turns to "use".
        Requests.idleUntil(() -> row.downButton.isSelected());
        // The local record, for this game.
        List<ArchiveDownloadFileBean> records = ArchiveDownDao.queryCurrentUserRecords();
        // queryCurrentUserRecords covers the signed-in user; exactly one row shows the download
        // was recorded once.
        assertEquals(1, records.size());
        assertEquals(archive.getHashKey(), records.get(0).name);
        // The app moves straight on to using it: the game is running, so it asks to close it.
        TwoButtonNoticeDialog next = awaitDialog(TwoButtonNoticeDialog.class);
        // startsWith, because the dialog's text continues past the formatted game-open sentence.
        assertTrue(text(next, R.id.dlg_two_button_notice_content)
                .startsWith(app.getString(R.string.dlg_game_is_open, app.getString(R.string.tk_game_name))));

        // "My downloads" lists it.
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        ArchiveUserDownFragment downloads = (ArchiveUserDownFragment) openPage(ArchiveUserDownFragment.class, extras).currentFragment;
        // Waits until the presenter has stopped loading as well, not only until the first items
        // arrived.
        Requests.idleUntil(() -> !downloads.items.isEmpty() && !downloads.presenter.isLoading());
        // The fresh download is expected first, matched by archiveKey.
        assertEquals(archive.archiveKey, downloads.items.get(0).archiveKey);
    }

    @Test
    public void detailDownloadLandsTheFile() throws IOException {
        installGame(GameStandIn.VERSION_CODE);
        // Granting up front skips the permission prompt, so the tap leads straight to the
        // download.
        grantStorage(app);
        Archive archive = share("5004");
        // start() only queues the detail page's intent; the next line builds the activity from it,
        // as openPage does.
        ArchiveDetailFragment.start(app, archive.userId, archive.archiveKey);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ArchiveDetailFragment page = (ArchiveDetailFragment) activity.currentFragment;
        // archiveBean is set once the detail request answers; a tap before that would have no
        // archive to download.
        Requests.idleUntil(() -> page.archiveLayout.archiveBean != null);
        assertFalse(page.archiveLayout.downImage.isSelected());

        page.archiveLayout.downImage.performClick();

        // The download image turning selected is the detail page's form of the row's "use" state,
        // and is the wait condition here.
        Requests.idleUntil(() -> page.archiveLayout.downImage.isSelected());
        assertArrayEquals(serverBytes(archive), localBytes(archive));
        assertNotNull(shownProgressDialog());
    }

    @Test
    public void pastTheTrialCopyLimitTheTrialNoticeShowsInstead() {
        installGame(GameStandIn.VERSION_CODE);
        // With a limit of 1, the first download fits and the second is refused.
        ConfigStore.getInstance().getConfig().trialCopyLimit = 1;
        Activity activity = anActivity();
        Archive first = share("5001");
        Archive second = share("5002");
        boolean[] done = new boolean[1];

        startDownload(activity, first, done);
        Requests.idleUntil(() -> done[0]);
        // One record after the first download, which uses up the limit of 1.
        assertEquals(1, ArchiveDownDao.queryAllRecords().size());

        boolean[] secondDone = new boolean[1];
        startDownload(activity, second, secondDone);
        // The second call shows the trial-end notice instead of downloading.
        TwoButtonNoticeDialog notice = awaitDialog(TwoButtonNoticeDialog.class);
        assertEquals(ConfigStore.getInstance().getConfig().trialEndTips, text(notice, R.id.dlg_two_button_notice_content));
        // The refused download leaves neither a file nor a success callback.
        assertFalse(MediaFileUtils.getLocalFile(second).exists());
        assertFalse(secondDone[0]);
        // Its sure button goes to the market's site.
        notice.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        // The sure button starts an intent whose data string is goSiteUrl from the config.
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigStore.getInstance().getConfig().goSiteUrl, site.getDataString());
    }

    @Test
    public void withTheMarketAppInstalledTheCopyLimitIsLifted() throws IOException {
        installGame(GameStandIn.VERSION_CODE);
        // With MarketStandIn installed, the same limit of 1 no longer stops the second download.
        MarketStandIn.install(app);
        ConfigStore.getInstance().getConfig().trialCopyLimit = 1;
        Activity activity = anActivity();
        Archive first = share("5001");
        Archive second = share("5002");
        boolean[] done = new boolean[2];

        startDownload(activity, first, new boolean[1]);
        // Waits on the stored record rather than a callback, then starts the second download.
        Requests.idleUntil(() -> ArchiveDownDao.queryAllRecords().size() == 1);
        startDownload(activity, second, done);

        Requests.idleUntil(() -> done[0]);
        assertArrayEquals(serverBytes(second), localBytes(second));
        // Both downloads are recorded, one past the limit.
        assertEquals(2, ArchiveDownDao.queryAllRecords().size());
    }

    @Test
    public void anArchiveForANewerGameAsksBeforeDownloading() throws IOException {
        // Version code 0 sits below what archive 5003 asks for, which brings up the version-low
        // prompt.
        installGame(0);
        Activity activity = anActivity();
        Archive archive = share("5003");
        boolean[] done = new boolean[1];

        // Cancel: nothing is downloaded.
        startDownload(activity, archive, done);
        TwoButtonNoticeDialog prompt = awaitDialog(TwoButtonNoticeDialog.class);
        assertEquals(app.getString(R.string.dlg_game_version_low), text(prompt, R.id.dlg_two_button_notice_content));
        prompt.findViewById(R.id.dlg_tk_two_btn_cancel).performClick();
        // Cancel ends in the cancel toast and writes no file.
        Requests.idleUntil(() -> app.getString(R.string.toast_archive_down_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MediaFileUtils.getLocalFile(archive).exists());

        // Continue: it downloads anyway.
        startDownload(activity, archive, done);
        prompt = awaitDialog(TwoButtonNoticeDialog.class);
        prompt.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        Requests.idleUntil(() -> done[0]);
        assertArrayEquals(serverBytes(archive), localBytes(archive));
    }

    @Test
    public void aPartlyDownloadedFileIsContinued() throws IOException {
        installGame(GameStandIn.VERSION_CODE);
        Activity activity = anActivity();
        Archive archive = share("5006");
        byte[] full = serverBytes(archive);
        // Integer division, e.g. a 1001-byte file keeps 500 zero bytes and the download must
        // supply the other 501.
        int kept = full.length / 2;
        // The first half is on disk already (zeros here, so that a download from the start would
        // show).
        File local = MediaFileUtils.getLocalFile(archive);
        // The archive directory may not exist yet, since nothing has been downloaded before.
        local.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(new byte[kept]);
        }
        boolean[] done = new boolean[1];

        startDownload(activity, archive, done);

        Requests.idleUntil(() -> done[0]);
        byte[] bytes = localBytes(archive);
        // A resumed download gives the server's length, keeps the leading zeros and matches the
        // server's tail; a restart from byte 0 would overwrite the zeros with the server's head.
        assertEquals(full.length, bytes.length);
        assertArrayEquals(new byte[kept], Arrays.copyOf(bytes, kept));
        assertArrayEquals(Arrays.copyOfRange(full, kept, full.length), Arrays.copyOfRange(bytes, kept, bytes.length));
    }

    @Test
    public void withoutTheGameTheNoticeSaysSo() {
        // No installGame call, so the game package is absent for the whole test.
        Activity activity = anActivity();
        Archive archive = share("5001");
        boolean[] done = new boolean[1];

        startDownload(activity, archive, done);

        // The not-installed notice is a SingleNoticeDialog, unlike the two-button notices of the
        // other checks.
        SingleNoticeDialog notice = awaitDialog(SingleNoticeDialog.class);
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.dlg_game_not_install_notice), notice.message);
        assertFalse(MediaFileUtils.getLocalFile(archive).exists());
        // No record is stored for the archive's hash key either.
        assertNull(ArchiveDownDao.queryRecord(archive.getHashKey()));
    }
}
