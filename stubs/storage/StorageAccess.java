/*
 * Stand-in of the device's storage access framework, for runs and tests only: it installs the
 * external-storage documents provider stand-in (ExternalStorageProvider) in the Robolectric host
 * the way the system has it (authority com.android.externalstorage.documents, found by the
 * documents-provider intent), and answers the system folder picker (ACTION_OPEN_DOCUMENT_TREE)
 * the way a user would, through Robolectric's activity results.
 */
package storage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

public final class StorageAccess {

    /** Package of the system app that holds the provider. */
    public static final String PACKAGE = "com.android.externalstorage";

    private StorageAccess() {
    }

    /** Registers the provider (once per test: Robolectric resets providers between tests). */
    public static void install(Context app) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = PACKAGE;
        appInfo.enabled = true;

        ProviderInfo provider = new ProviderInfo();
        provider.packageName = PACKAGE;
        provider.name = ExternalStorageProvider.class.getName();
        provider.authority = ExternalStorageProvider.AUTHORITY;
        provider.exported = true;
        provider.grantUriPermissions = true;
        provider.applicationInfo = appInfo;

        ShadowPackageManager shadowPm = shadowOf(app.getPackageManager());
        shadowPm.addOrUpdateProvider(provider);
        shadowPm.addIntentFilterForProvider(new ComponentName(PACKAGE, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(provider);
    }

    /** The tree URI the picker answers with for a folder under external storage. */
    public static Uri treeUri(File folder) {
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY,
                ExternalStorageProvider.documentId(folder));
    }

    /**
     * The user picks folder in the picker activity opened last and taps "use this folder": the
     * activity gets RESULT_OK with the folder's tree URI and the read, write and persistable grant
     * flags.
     */
    public static void pickFolder(Activity activity, File folder) {
        Intent request = takePickerRequest(activity);
        Intent data = new Intent();
        data.setData(treeUri(folder));
        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** The user backs out of the picker: RESULT_CANCELED without data. */
    public static void cancelPicker(Activity activity) {
        shadowOf(activity).receiveResult(takePickerRequest(activity), Activity.RESULT_CANCELED, null);
    }

    /** The picker request the activity started last; fails when it did not open the picker. */
    public static Intent takePickerRequest(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        if (next == null || !Intent.ACTION_OPEN_DOCUMENT_TREE.equals(next.intent.getAction())) {
            throw new IllegalStateException("the folder picker was not opened"
                    + (next == null ? "" : ", but " + next.intent));
        }
        return next.intent;
    }
}
