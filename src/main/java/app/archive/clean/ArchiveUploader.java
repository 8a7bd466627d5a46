/*
 * Packs a game's save files into a single zip with a 4-byte big-endian size header, uploads it,
 * and registers the result with the server. onDownloadReady checks the install and the signature,
 * then routes through one or two confirm dialogs to startUpload. startUpload shows a progress
 * dialog and runs packFiles and then checkAndPack on a background executor. checkAndPack picks a
 * packing path, waits for progress to reach 20, hands the temp file to QiniuUploader, and on its
 * message calls uploadArchive. The shared DownloadTask carries all state between steps, and its
 * isStopped flag, set on cancel, failure or success, is checked before the later stages.
 */
package app.archive.clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.archive.listener.ArchiveResultListener;
import app.archive.request.UserArchiveRequest;
import app.archive.transfer.ArchiveTaskHelper;
import app.archive.transfer.QiniuUploader;
import app.callback.progress.ProgressListener;
import app.download.task.Archive;
import app.download.task.DownloadTask;
import app.dialog.ArchiveProgressDialog;
import app.dialog.ArchiveUploadChoiceDialog;
import app.dialog.ArchiveUploadDialog;
import app.floating.callback.DownloadCallback;
import app.floating.dialog.ArchiveChoiceDialog;
import app.floating.dialog.ArchiveCoverInputDialog;
import app.floating.plugin.GamePluginHandler;
import app.game.bridge.GameBridgeFacade;
import app.settings.PluginLocator;
import app.tracking.SafDocumentFile;
import app.tracking.DocumentTreeUtils;
import app.modules.base.helper.DialogManager;
import app.core.base.helper.Logger;
import app.core.base.utils.FileUtils;
import app.core.common.util.FileSizeUtils;
import app.util.HashUtils;
import app.modules.base.utils.PackageUtils;
import base.util.SdkVersion;
import app.common.lib.utils.ThreadUtils;
import app.modules.base.utils.ToastManager;
import app.lib.base.helper.thread.BackgroundExecutor;
import net.callback.ResponseCallback;
import net.response.ApiResponse;
import e.a.b.download.plugin.LaunchType;
import e.a.b.download.plugin.OperateType;
import e.a.b.download.plugin.PluginListenerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Base flow for packing a game's save files into one upload: confirm dialogs, packFiles (subclass)
 * collects paths into task.filePaths, checkAndPack zips them into a temp file, QiniuUploader sends
 * it, then uploadArchive registers it. Progress lives in task.progress on a 0 to 100 scale.
 */
public abstract class ArchiveUploader<T> extends ArchiveTaskHelper<T> {
    public static final String TAG = "a";
    /**
     * URL-encoded prefix of a primary-storage tree URI; addDocumentToZip strips it from document
     * paths when building entry names.
     */
    public static final String TREE_URI_PREFIX = "content://com.android.externalstorage.documents/tree/primary%3A";
    /**
     * Encoded document-part prefixes that addDocumentToZip swaps for "sdcard/".
     * DATA_DOCUMENT_PREFIX serves the plain layout, and DATA_ENCODED_PREFIX plus the package name
     * plus DOCUMENT_PRIMARY_SUFFIX forms the package-tree layout.
     */
    public static final String DATA_DOCUMENT_PREFIX = "Android%2Fdata/document/primary%3A";
    public static final String DATA_ENCODED_PREFIX = "Android%2Fdata%2F";
    public static final String DOCUMENT_PRIMARY_SUFFIX = "/document/primary%3A";
    /**
     * Archive count at which onDownloadReady asks for the extra pack confirm first: 5 or more
     * archives get it, while 4 go straight to the upload confirm.
     */
    public static final int FILE_COUNT_THRESHOLD = 5;

    /**
     * Packs through the game bridge when it is supported, otherwise through storage-access
     * documents, and returns whether the target file was written.
     */
    private boolean packNative(final DownloadTask task) {
        try {
            // A bridge result, true or false, is returned as is; only an exception falls through
            // to the document-based packing below.
            if (GamePluginHandler.isCollectSupported(BaseApplication.appContext)) {
                return GameBridgeFacade.getInstance().zipFile(
                        task.targetFile.getAbsolutePath(),
                        task.filePaths.toArray(new String[0])
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long fileSize = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
        try {
            // One 8 KB copy buffer is reused by every addDocumentToZip call, including the
            // recursive ones.
            byte[] bytes = new byte[8192];
            // Four placeholder bytes go in before any zip data, so the archive starts at offset 4
            // and the header can be patched into the array once the total size is known.
            outputStream.write(new byte[4]);
            // Absolute external storage root; addDocumentToZip strips it, plus the following
            // slash, from paths that start with it.
            String prefix = Environment.getExternalStorageDirectory().getAbsolutePath();
            for (String path : task.filePaths) {
                // Backslashes become the platform separator, so Windows-style paths still match
                // the storage prefixes.
                String localPath = path.replace("\\", File.separator);
                fileSize += addDocumentToZip(task.context, prefix, task.packageName, zipOutputStream, localPath, bytes);
            }
            // Closing the zip stream writes the central directory, so the byte array must be taken
            // after this or the archive is incomplete.
            zipOutputStream.close();

            byte[] data = outputStream.toByteArray();
            FileOutputStream fileOutputStream = new FileOutputStream(task.targetFile);

            // the first 4 bytes hold the total size of the packed files
            int size = (int) fileSize;
            data[0] = (byte) (size >> 24);
            data[1] = (byte) (size >> 16);
            data[2] = (byte) (size >> 8);
            data[3] = (byte) (size >> 0);

            // The patched array, header included, is passed to sendData before it is written to
            // the target file.
            sendData(task, data);
            fileOutputStream.write(data);
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Packs by plain file access, first rewriting each listed path into an absolute file under
     * resolvedUrl when it carries a known sdcard or Android/data prefix.
     */
    private boolean packJava(final DownloadTask task)
    {
        try {
            // Creates the temp directory chain, because the target file is opened for writing
            // further down.
            task.targetFile.getParentFile().mkdirs();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
            // This is the same 4-byte placeholder as in packNative, so the header can be filled in
            // once packedSize is known.
            outputStream.write(new byte[4]);

            for (String error : task.filePaths) {
                String path = error;
                // Paths already under either resolved root are kept. The checks run in order, so
                // the first matching prefix wins.
                if (path.startsWith(task.resolvedUrl) || path.startsWith(task.resolvedPath)) {
                    path = error;
                } else if (path.startsWith("/sdcard/Android/data/") || path.startsWith("sdcard/Android/data/")) {
                    // substring(7) drops "/sdcard" or "sdcard/", leaving "/Android/data/..." or
                    // "Android/data/..." to join under resolvedUrl. Example: with resolvedUrl
                    // "/storage/emulated/0", "sdcard/Android/data/p/f" becomes
                    // "/storage/emulated/0/Android/data/p/f".
                    File sourceFile = new File(task.resolvedUrl, path.substring(7));
                    path = sourceFile.getAbsolutePath();
                } else if (path.startsWith("/Android/data/") || path.startsWith("Android/data/")) {
                    // A bare Android/data path is taken as relative to resolvedUrl. A leading
                    // slash still joins as a child, so "/Android/data/p" ends up under the root.
                    File sourceFile = new File(task.resolvedUrl, path);
                    path = sourceFile.getAbsolutePath();
                } else if (path.startsWith("/sdcard/") || path.startsWith("sdcard/")) {
                    File sourceFile = new File(task.resolvedUrl, path.substring(7));
                    path = sourceFile.getAbsolutePath();
                } else if (path.startsWith(task.prefix) || path.startsWith(task.suffix)) {
                    path = error;
                } else if (path.startsWith("/data/data/") || path.startsWith("data/data/")) {
                    path = error;
                } else {
                    path = error;
                }

                String localPath = path.replace("\\", File.separator);
                File input = new File(localPath);
                addFileToZip(task, zipOutputStream, input);
            }
            // Finishes the archive before packedCount is checked and the bytes are taken.
            zipOutputStream.close();

            // packedCount counts only entries actually written by addFileToZip; zero means nothing
            // matched, so the empty target is removed and packing fails.
            if (task.packedCount == 0) {
                task.targetFile.delete();
                return false;
            }

            // packedSize is the running sum of file lengths kept by addFileToZip.
            byte[] data = outputStream.toByteArray();

            // the first 4 bytes hold the total size of the packed files
            data[0] = (byte) (task.packedSize >> 24);
            data[1] = (byte) (task.packedSize >> 16);
            data[2] = (byte) (task.packedSize >> 8);
            data[3] = (byte) (task.packedSize >> 0);

            FileOutputStream fileOutputStream = new FileOutputStream(task.targetFile);

            sendData(task, data);
            fileOutputStream.write(data);
            fileOutputStream.close();

            return true;
        } catch (Exception e) {
            // Any exception ends packing as a failure without output, and checkAndPack then
            // reports it.
            return false;
        }
    }

    /**
     * Adds a file, or every file under a directory recursively, to the zip. Nonexistent inputs and
     * empty directories add nothing, and directories never get entries of their own.
     */
    private void addFileToZip(DownloadTask task, ZipOutputStream zipOutputStream, File input) {
        Logger.log(TAG, "filePath", input.getAbsolutePath(), input.exists(), input.isDirectory());
        if (!input.exists()) {
            return;
        }
        if (input.isDirectory()) {
            File[] directoryList = input.listFiles();
            if (directoryList != null && directoryList.length != 0) {
                for (int i = 0; i < directoryList.length; i++) {
                    addFileToZip(task, zipOutputStream, directoryList[i]);
                }
                return;
            }
            return;
        }
        FileInputStream inputStream = null;
        try {
            String path = input.getAbsolutePath();
            // Entry names are relative to whichever root matches: for finished or enabled tasks
            // the root is dropped, otherwise it is replaced by "sdcard". Example: with root
            // "/storage/emulated/0", "/storage/emulated/0/Android/data/p/s.dat" becomes
            // "/Android/data/p/s.dat" or "sdcard/Android/data/p/s.dat".
            if (path.startsWith(task.resolvedUrl)) {
                if (task.isFinished() || task.isEnabled()) {
                    path = path.replace(task.resolvedUrl, "");
                } else {
                    path = path.replace(task.resolvedUrl, "sdcard");
                }
            } else if (path.startsWith(task.resolvedPath)) {
                if (task.isFinished() || task.isEnabled()) {
                    path = path.replace(task.resolvedPath, "");
                } else {
                    path = path.replace(task.resolvedPath, "sdcard");
                }
            } else {
                // Files outside both roots are skipped before they are counted, so they add to
                // neither packedSize nor packedCount.
                return;
            }

            // Counted only once the file is known to be packable; packJava and reportPackFailure
            // read this count, and the size header the summed lengths.
            task.packedSize += (int) input.length();
            task.packedCount++;

            inputStream = new FileInputStream(input);

            ZipEntry entry = new ZipEntry(path);
            zipOutputStream.putNextEntry(entry);
            int length;

            // Copies through the task's shared buffer, so one task must not pack on two threads at
            // once.
            while ((length = inputStream.read(task.buffer)) != -1) {
                zipOutputStream.write(task.buffer, 0, length);
            }
            entry.setSize(input.length());

            zipOutputStream.closeEntry();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileSizeUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Adds one document, or a document tree recursively, through the content resolver. It returns
     * the summed lengths of the files it read, and directories with no children add 0.
     */
    public static long addDocumentToZip(Context context, String storagePath, String rootPath, ZipOutputStream outputStream, String path, byte[] buffer) {
        long fileSize = 0;
        // Absolute paths under storagePath become storage-relative: for example,
        // "<root>/Android/data/p" turns into "Android/data/p".
        if (path.startsWith(storagePath)) {
            path = path.substring(storagePath.length() + 1);
        }

        // When SdkVersion requires package-scoped trees, rootPath selects the package's own tree;
        // otherwise a plain document URI is built from the path alone.
        SafDocumentFile input = SafDocumentFile.fromDocumentUri(context, SdkVersion.isPackageTreeRequired() ? DocumentTreeUtils.buildPackageDocumentUri(path, rootPath) : DocumentTreeUtils.buildDocumentUri(path));
        if (input.isDirectory()) {
            SafDocumentFile[] files = SafDocumentFile.fromTreeUri(context, input.getUri()).listFiles();
            if (files == null || files.length == 0) {
                return 0;
            }
            for (SafDocumentFile file : files) {
                // Children recurse with their full content URI string as the path. That string
                // does not start with storagePath, so no stripping happens for them.
                String nextPath = file.getUri().toString();
                fileSize += addDocumentToZip(context, storagePath, rootPath, outputStream, nextPath, buffer);
            }

            return fileSize;
        }

        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(input.getUri());
            // turn the document uri back into an sdcard-relative entry name
            String zipName = path.replace(TREE_URI_PREFIX, "");

            if (SdkVersion.isPackageTreeRequired()) {
                // The package-tree prefix includes the package name, for example
                // "Android%2Fdata%2Fpkg/document/primary%3A" for rootPath "pkg", and is replaced
                // by "sdcard/".
                String prefix = DATA_ENCODED_PREFIX + rootPath + DOCUMENT_PRIMARY_SUFFIX;
                if (zipName.startsWith(prefix)) {
                    zipName = zipName.replace(prefix, "sdcard/");
                }
            } else {
                if (zipName.startsWith(DATA_DOCUMENT_PREFIX)) {
                    zipName = zipName.replace(DATA_DOCUMENT_PREFIX, "sdcard/");
                }
            }
            // Decoding turns %2F and %3A into / and :, so "sdcard/Android%2Fdata%2Fp%2Fs.dat"
            // becomes "sdcard/Android/data/p/s.dat".
            String entryName = URLDecoder.decode(zipName);
            // The length is added before the copy starts, so it is counted even if copying then
            // throws.
            long size = input.length();
            fileSize += size;
            // Zip entry names are kept relative, so a leading slash is dropped.
            if (entryName.startsWith("/")) {
                entryName = entryName.substring(1);
            }

            ZipEntry entry = new ZipEntry(entryName);
            outputStream.putNextEntry(entry);
            int length;

            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            entry.setSize(size);

            outputStream.closeEntry();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileSizeUtils.closeQuietly(inputStream);
        }
        return fileSize;
    }

    /**
     * task.packageName carries the package name, and the load type is always upload. The task goes on to
     * fetchDownloadConfig.
     */
    public void enqueueTask(Context context, String packageName, List<Archive> archives, OperateType dialog, LaunchType launchType, ArchiveResultListener resultListener) {
        // Each call builds a new task, so separate uploads keep separate progress, paths and stop
        // flags.
        DownloadTask task = new DownloadTask(packageName);
        task.context = context;
        task.packageName = packageName;
        task.operateType = OperateType.TYPE_UPLOAD;
        task.archives = archives;
        task.dialog = dialog;
        task.launchType = launchType;
        task.listener = resultListener;

        fetchDownloadConfig(task);
    }

    /**
     * Shorthand for enqueueTask with the app launch type.
     */
    public void enqueueUpload(Context context, String packageName, List<Archive> archives, OperateType dialog, ArchiveResultListener resultListener) {
        enqueueTask(context, packageName, archives, dialog, LaunchType.TYPE_APP, resultListener);
    }

    /**
     * Runs on a background thread and is expected to fill task.filePaths with the paths to pack; an
     * empty list ends in the empty-pack toast.
     */
    public abstract void packFiles(final DownloadTask task);

    /**
     * Toast choice: no paths or no packed entries means empty; uploadFailed, set when the upload
     * completes in checkAndPack, means upload failure; otherwise pack failure. Setting isStopped
     * stops the wait loop and later upload steps.
     */
    public void reportPackFailure(final DownloadTask task) {
        // Posted to the main thread because this is reached from the background packing and upload
        // callbacks, yet it shows toasts and dismisses dialogs.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!task.filePaths.isEmpty()) {
                    if (task.packedCount != 0) {
                        if (task.uploadFailed) {
                            ToastManager.getInstance().showMessage(R.string.toast_archive_upload_fail);
                        } else {
                            ToastManager.getInstance().showMessage(R.string.toast_archive_pack_fail);
                        }
                    } else {
                        ToastManager.getInstance().showMessage(R.string.toast_archive_pack_fail_by_empty);
                    }
                } else {
                    ToastManager.getInstance().showMessage(R.string.toast_archive_pack_fail_by_empty);
                }
                task.isStopped = true;
                // Closes every dialog for this context, the progress dialog included.
                DialogManager.getInstance().dismissAll(task.context);
            }
        });
    }

    /**
     * Extra confirm step before the name and description step; isFloating chooses between the
     * overlay dialog and the in-app dialog. Both cancel listeners do nothing, so the flow simply
     * stops there.
     */
    public void showPackConfirm(final DownloadTask task) {
        if (task.isFloating()) {
            ArchiveChoiceDialog dialog = new ArchiveChoiceDialog(task.context);
            dialog.setChoiceData(task);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPackFlow(task);
                }
            });
            dialog.show();
        } else {
            ArchiveUploadChoiceDialog dialog = new ArchiveUploadChoiceDialog(task.context);
            dialog.setTask(task);
            dialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPackFlow(task);
                }
            });
            showDialog(task.context, dialog);
        }
    }

    /**
     * Both onDownloadReady and the pack-confirm dialogs come through here to reach the upload
     * confirm step.
     */
    public void startPackFlow(final DownloadTask task) {
        showUploadConfirm(task);
    }

    public void showUploadConfirm(final DownloadTask task) {
        if (task.isFloating()) {
            ArchiveCoverInputDialog dialog = new ArchiveCoverInputDialog(task.context);
            dialog.setArchive(task.archive);
            dialog.setCallback(new DownloadCallback() {
                @Override
                public void onDownloadResult(String savePath, Archive archive, boolean isDownloading, String fileName) {
                    task.archiveName = savePath;
                    task.isShare = isDownloading;
                    task.description = fileName;
                    startUpload(task);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        } else {
            ArchiveUploadDialog dialog = new ArchiveUploadDialog(task.context);
            // The in-app dialog gets the task itself, and confirming only starts the upload.
            dialog.setTask(task);
            dialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUpload(task);
                }
            });
            showDialog(task.context, dialog);
        }
    }

    /**
     * The progress dialog is posted to the main thread, so the isStopped check below can run before
     * it is shown.
     */
    public void startUpload(final DownloadTask task) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog variant follows isFloating, as the confirm dialogs do. Both
                // cancel buttons set isStopped, which the packing runnable, checkAndPack's wait
                // loop and uploadArchive check.
                if (task.isFloating()) {
                    task.progressDialog = new app.floating.dialog.ArchiveProgressDialog(task.context);
                    task.progressDialog.setCompleted(task.isFinished());
                    task.progressDialog.setCancelled(task.isEnabled());
                    task.progressDialog.setTitle(App.getAppInstance().getString(R.string.dlg_archive_upload_title));
                    task.progressDialog.setNotice(App.getAppInstance().getString(R.string.dlg_archive_upload_notice_pack));
                    task.progressDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            task.isStopped = true;
                            ToastManager.getInstance().show(R.string.toast_archive_upload_cancel);
                            task.progressDialog.dismiss();
                        }
                    });
                    task.progressDialog.show();
                } else {
                    task.appProgressDialog = new ArchiveProgressDialog(task.context);
                    task.appProgressDialog.setFinished(task.isFinished());
                    task.appProgressDialog.setFailed(task.isEnabled());
                    task.appProgressDialog.setTitle(App.getAppInstance().getString(R.string.dlg_archive_upload_title));
                    task.appProgressDialog.setDesc(App.getAppInstance().getString(R.string.dlg_archive_upload_notice_pack));
                    task.appProgressDialog.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            task.isStopped = true;
                            ToastManager.getInstance().show(R.string.toast_archive_upload_cancel);
                            DialogManager.getInstance().dismissAll(task.context);
                        }
                    });
                    showDialog(task.context, task.appProgressDialog);
                }

                pollProgress(task);
            }
        });

        if (task.isStopped) {
            return;
        }

        // Starts the progress ramp toward 20 while packing runs.
        updateProgress(task);

        // packFiles and checkAndPack run in order on one executor thread, so checkAndPack sees the
        // paths that packFiles collected.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (task.isStopped) {
                    return;
                }
                packFiles(task);
                checkAndPack(task);
            }
        });
    }

    /**
     * Packs into a new temp file and uploads it on success; every failure ends in
     * reportPackFailure.
     */
    public void checkAndPack(final DownloadTask task) {
        if (task.isStopped) {
            return;
        }

        // Each run gets a new temp name from newTempFile.
        task.targetFile = newTempFile();

        if (task.filePaths.isEmpty()) {
            reportPackFailure(task);
        } else {
            // The packed file must exist before the upload starts, so a false result skips the
            // upload.
            if (choosePackMethod(task, "jp.garud.ssimulator.shiba", task.packageName)) {
                // wait until the progress has reached the packing stage
                while (!task.isStopped && task.progress < 20) {
                    try {
                        // The wait blocks this executor thread, checking every 40 ms. With
                        // updateProgress adding 1 per 50 ms from 0, that is about one second.
                        java.lang.Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // onMessage hands the result string to uploadArchive as the file URL.
                QiniuUploader.uploadArchive(task, new ProgressListener() {
                    @Override
                    public void onMessage(String result) {
                        uploadArchive(task, result);
                    }

                    @Override
                    public void onProgress(final double progress) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Maps upload progress onto the 20 to 90 band: a fraction of 0.5
                                // gives 55 and 1.0 gives 90. The value is written on the main
                                // thread.
                                task.progress = (int) (70 * progress) + 20;
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        task.uploadFailed = true;
                        reportPackFailure(task);
                    }
                });
            } else {
                // Any failed pack is reported, also one that fails after entries were written.
                reportPackFailure(task);
            }
        }
    }

    /**
     * Uses plain file access when the plugin sits on external storage or storage is not scoped,
     * and packNative otherwise.
     */
    public boolean choosePackMethod(final DownloadTask task, String packageName, String packagePath)
    {
        if (PluginLocator.getInstance().isOnExternalStorage() || !SdkVersion.isScopedStorage()) {
            return packJava(task);
        } else {
            return packNative(task);
        }
    }

    @Override
    public void onDownloadReady(final DownloadTask task) {
        // If the game is not installed or the signature does not match, this stops with a notice
        // and nothing is packed.
        if (!PluginLocator.getInstance().isInstalled()) {
            showGameNotInstalledNotice(task);
            return;
        }

        if (!checkSignature(task.packageName, task.gameConfig)) {
            showSignStartNotice(task);
            return;
        }

        task.totalBytes = 100;

        if (task.archives.size() >= FILE_COUNT_THRESHOLD) {
            showPackConfirm(task);
        } else {
            startPackFlow(task);
        }
    }

    /**
     * Advances progress by 1 per tick. While the value is below 20 or at 90 and above, it waits 50
     * ms and posts a new tick rather than recursing on the stack. A value from 20 to 89 stops the
     * ramp, leaving the upload listener to move it. Example: from 0 it stops at 20, and from 90 it
     * climbs to 100 and stops.
     */
    public void updateProgress(final DownloadTask task) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                task.progress += 1;
                if (task.progress >= 100) {
                    return;
                }
                if (task.progress >= 90 || task.progress < 20) {
                    try {
                        java.lang.Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateProgress(task);
                    return;
                }
            }
        });
    }
    
    /**
     * Registers the uploaded file URL with the server, filling the request from the task's name,
     * share flag, slots and target file size.
     */
    public void uploadArchive(final DownloadTask task, String fileUrl) {
        if (task.isStopped) {
            return;
        }

        // After a full upload progress is 90, so this ramp carries it on to 100.
        updateProgress(task);

        UserArchiveRequest request = new UserArchiveRequest();
        request.setCallback(new ResponseCallback<String>() {
            @Override
            public void onFinish(ApiResponse<String> response) {
                task.dismissDialog();
                DialogManager.getInstance().dismissAll(task.context);
            }

            @Override
            public void onFailure(ApiResponse<String> response) {
                // Both outcomes set isStopped, marking the task done for the other stop checks.
                task.isStopped = true;
                ToastManager.getInstance().showMessage(R.string.toast_archive_upload_fail);
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                task.isStopped = true;
                ToastManager.getInstance().showMessage(R.string.toast_archive_upload_suc);
                PluginListenerManager.getInstance().onName(task.packageName);
                // Listener exceptions are caught, so a failing listener does not propagate out of
                // the success callback.
                try {
                    if (task.listener != null) {
                        task.listener.uploadSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Version falls back from the installed package, to the game config's app info, to 1 and
        // "1.0".
        try {
            PackageInfo info = PackageUtils.getPackageInfo(task.packageName);
            request.setVersionCode(info.versionCode);
            request.setVersionName(info.versionName);
        } catch (Exception e) {
            try {
                request.setVersionCode(task.gameConfig.sakuraMap.versionCode);
                request.setVersionName(task.gameConfig.sakuraMap.versionName);
            } catch (Exception e2) {
                request.setVersionCode(1);
                request.setVersionName("1.0");
            }
        }
        
        // For enabled tasks both slots become 0, which gives scope "both". Tasks neither enabled
        // nor finished get -1 for both, so no scope is set. Finished tasks keep their building and
        // human slots. Example: building 2 and human -1 give "building". The enabled check comes
        // first, so it wins over finished.
        int start = task.buildingSlot;
        int end = task.humanSlot;
        if (task.isEnabled()) {
            start = 0;
            end = 0;
        } else if (!task.isFinished()) {
            start = -1;
            end = -1;
        }

        if (start > -1 && end > -1) {
            request.setArchiveScope("both");
        } else if (start > -1) {
            request.setArchiveScope("building");
        } else if (end > -1) {
            request.setArchiveScope("human");
        }
        Archive archive = task.archive;
        // An existing archive is updated by its key, while a new one gets an empty key plus the
        // add-and-share flag.
        if (archive != null) {
            request.setArchiveKey(archive.archiveKey);
        } else {
            request.setArchiveKey("");
            request.setAddAndShare(task.isShare);
        }

        // The description is sent only when sharing.
        if (task.isShare) {
            request.setDescription(task.description);
        }
        request.setShare(task.isShare);

        // Finished tasks register under the fixed package name instead of task.packageName.
        if (task.isFinished()) {
            request.setPackageName("jp.garud.ssimulator.shiba");
        } else {
            request.setPackageName(task.packageName);
        }
        request.setArchiveName(task.archiveName);
        request.setFileUrl(fileUrl);
        // Size of the packed temp file on disk.
        request.setFileSize(task.targetFile.length());
        // end holds the human slot and start the building slot, after the overrides above.
        request.setHumanSlot(end);
        request.setBuildingSlot(start);

        request.execute();
    }

    /**
     * Names the file by hashing the current millisecond time inside the temp directory, so two
     * calls in the same millisecond yield the same file.
     */
    public final File newTempFile()
    {
        String id = "" + System.currentTimeMillis();
        String sn = HashUtils.digest(id);
        File folder = FileUtils.getTempDir();
        return new File(folder, sn);
    }

}
