/*
 * Shared mutable state for one archive operation: the context, callbacks, progress dialogs, files,
 * archive, counters and file filter are all public fields set by callers. The methods send
 * progress and dismissal to the floating dialog or the in-app dialog depending on launchType. They
 * also report failure to the listener and resolve the package name, preferring the archive's own.
 */
package app.download.task;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.archive.listener.ActionCallback;
import app.archive.listener.ArchiveResultListener;
import app.dialog.ArchiveProgressDialog;
import app.game.config.GameConfig;
import app.settings.PluginLocator;
import e.a.b.download.plugin.LaunchType;
import e.a.b.download.plugin.OperateType;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {
    public boolean failed;
    public Context context;
    public ActionCallback actionCallback;
    public ArchiveResultListener listener;
    public File targetFile;
    public ArchiveProgressDialog appProgressDialog;
    public app.floating.dialog.ArchiveProgressDialog progressDialog;
    public boolean isStopped;
    public Archive archive;
    public String packageName;
    public String description;
    public OperateType operateType;
    public File tempFile;
    public boolean isShare;
    public boolean uploadFailed;
    public LaunchType launchType;
    public GameConfig gameConfig;
    /**
     * Both codes start at -1 until a caller sets them.
     */
    public int responseCode = -1;
    public int errorCode = -1;
    public OperateType dialog;
    public InputStream inputStream;
    public long totalBytes;
    public long packedSize;
    public List<Archive> archives = new ArrayList<>();
    public int packedCount;
    public String entryPath;
    public boolean isDone;
    public String archiveName;
    public long lastProgressTime = System.currentTimeMillis();
    public List<String> filePaths = new ArrayList<>();
    public FileFilterTask fileFilter;

    /**
     * Fixed progress percentages shared with callers.
     */
    public static final int LOW_PERCENT = 20;
    public static final int MID_PERCENT = 70;
    public static final int FULL_PERCENT = 100;


    /**
     * Field initializers, including storageRoot and buffer, run before this body. Both resolved
     * fields start as the plugin directory for pluginId, and prefix and suffix start empty.
     */
    public DownloadTask(String pluginId) {
        resolvedPath = resolvedUrl = PluginLocator.getInstance().getPluginDir(pluginId);
        prefix = "";
        suffix = "";
    }

    /**
     * Only the dialog matching isFloating is dismissed; the other one is left as it is, even if it
     * was shown.
     */
    public void dismissDialog() {
        if (this.isFloating()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } else if (this.appProgressDialog != null) {
            this.appProgressDialog.dismiss();
        }
    }

    /**
     * Does nothing unless the context is an Activity, for example when an application context is
     * held.
     */
    public void finishActivity() {
        if (this.context != null && this.context instanceof Activity) {
            ((Activity) this.context).finish();
        }
    }

    /**
     * Slot indexes start at -1 until a caller assigns them.
     */
    public int buildingSlot = -1;
    public int humanSlot = -1;

    /**
     * The archive's non-empty packageName overrides the argument; the argument is returned only
     * when there is no archive or its package name is empty.
     */
    public String resolvePackageName(String packageName) {


        if (this.archive != null && !TextUtils.isEmpty(this.archive.packageName)) {
            return this.archive.packageName;
        }
        return packageName;
    }


    public boolean isFloating() {
        // A null launch type counts as not floating, so appProgressDialog is used.
        if (this.launchType == null) {
            return false;
        }
        return LaunchType.TYPE_FLOATING.equals(this.launchType);
    }

    /**
     * Exceptions thrown by the listener's onFail are caught and dropped, so failure reporting
     * never throws to the caller.
     */
    public void notifyFail() {
        try {
            if (this.listener != null) {
                this.listener.onFail();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Routed like dismissDialog, so progress updates reach only the dialog for the current launch
     * mode, and nothing happens if that dialog is null.
     */
    public void updateProgress(long downloadedBytes, long totalBytes) {
        if (this.isFloating()) {
            if (this.progressDialog != null) {
                this.progressDialog.updateProgress(downloadedBytes, totalBytes);
            }
        } else if (this.appProgressDialog != null) {
            this.appProgressDialog.updateProgress(downloadedBytes, totalBytes);
        }
    }

    public int progress;
    public byte[] buffer = new byte[8192];


    public String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public String prefix;
    public String suffix;
    public String resolvedUrl;
    public String resolvedPath;

    /**
     * Fixed answers; a subclass must override these methods to report other states.
     */
    public boolean canResume() {
        return false;
    }

    public boolean isFinished() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }
}
