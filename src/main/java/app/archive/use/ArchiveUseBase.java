/*
 * Applies a downloaded save archive to the game. onDownloadReady checks installation, signature
 * and game version, the subclass hooks choose notices, and requestDataAccess leads to confirmUse
 * and then startUseFlow. startUseFlow attaches a UseCallback, and extractArchive shows a progress
 * dialog and works on a background thread. On internal storage under Android R or later it deletes
 * the game's document files and writes tk.config; otherwise it unzips the local archive entry by
 * entry through prepareEntry and extractEntries. Steps share state on DownloadTask (buffer,
 * inputStream, entryPath, progress, isStopped), and the callback's onAction or onDismiss records
 * the result.
 */
package app.archive.use;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.ralrivia.toca.R;

import app.archive.listener.ActionCallback;
import app.archive.listener.ArchiveResultListener;
import app.archive.store.ArchiveDownDao;
import app.archive.transfer.ArchiveTaskHelper;
import app.dialog.ArchiveProgressDialog;
import e.a.b.download.plugin.MediaFileUtils;
import e.a.b.download.plugin.OperateType;
import app.download.task.Archive;
import app.download.task.DownloadTask;
import app.permission.DataPermissionFragment;
import app.settings.PluginLocator;
import app.tracking.DocumentEntry;
import app.tracking.SafDocumentFile;
import app.tracking.DocumentTreeUtils;

import app.modules.base.helper.DialogManager;
import app.core.common.util.FileSizeUtils;
import base.util.SdkVersion;
import base.util.TextFiles;
import app.modules.base.utils.ToastManager;
import app.modules.base.utils.PackageUtils;
import app.main.base.utils.device.DeviceChecker;
import app.lib.base.helper.thread.BackgroundExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * 存档使用任务
 */
public abstract class ArchiveUseBase<T> extends ArchiveTaskHelper<T> {

    public static final String TAG = "a";

    /**
     * Subclass gate run after the install, signature and version checks pass; the flow goes on
     * only if the runnable is called.
     */
    public abstract void runAfterCheck(DownloadTask task, Runnable runnable);

    /**
     * Runs instead of continuing when the archive needs a newer game version than the installed
     * one.
     */
    public abstract void handleLowVersion(DownloadTask task);

    /**
     * The default does nothing, so a subclass that keeps it ends the flow at this point when the
     * ready-state branch picks it.
     */
    public void showGameOpenNotice(DownloadTask task) {
    }

    /**
     * Hook run after each entry is fully written by copyStreamToFile; writeStreamToChannel does
     * not call it.
     */
    public void onEntryWritten(DownloadTask task) { }

    public void startGame(DownloadTask task) {
        if (task.listener != null) {
            // Exceptions from the listener are printed and swallowed, so a failing start does not
            // propagate to the dialog that called it.
            try {
                task.listener.startGame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void extractEntries(DownloadTask task) {
        // External storage, or any release before R, writes entries with a plain FileOutputStream;
        // internal storage on R or later uses the document-aware stream.
        if (PluginLocator.getInstance().isOnExternalStorage()) {
            copyStreamToFile(task);
        } else if (SdkVersion.isAndroidR()) {
            writeStreamToChannel(task);
        } else {
            copyStreamToFile(task);
        }
    }

    public void copyStreamToFile(DownloadTask task) {
        FileOutputStream fileOutputStream = null;
        try {
            File targetFile = new File(task.entryPath);
            // entryPath was already resolved by prepareEntry; the parent folders are created so
            // entries in nested folders can be opened.
            targetFile.getParentFile().mkdirs();
            fileOutputStream = new FileOutputStream(targetFile);
            byte[] buffer = task.buffer;
            int len = 0;
            // read returns -1 at the end of the current zip entry, not the whole archive; progress
            // counts uncompressed bytes.
            while ((len = task.inputStream.read(buffer)) != -1) {
                // 将Buffer中的数据写到outputStream对象中
                fileOutputStream.write(buffer, 0, len);
                task.progress += len;
                fileOutputStream.flush();
            }
            // Closed before the hook so the file is complete when onEntryWritten runs; the close
            // in finally then repeats it.
            FileSizeUtils.closeQuietly(fileOutputStream);
            onEntryWritten(task);
        } catch (Exception e) {
            // An entry not written fails the whole use (extractArchive reports it).
            throw new IllegalStateException(e);
        } finally {
            FileSizeUtils.closeQuietly(fileOutputStream);
        }
    }

    public void writeStreamToChannel(DownloadTask task) {
        // 获取OutputStream对象
        FileOutputStream fos = null;
        FileChannel channel = null;
        try {
            // The package's document entries are cached first so openFileStream can find or create
            // the target among them; SdkVersion.isAndroidQ() picks the tree or file loader.
            HashMap<String, DocumentEntry> cacheClouds = new HashMap<>();
            if (SdkVersion.isAndroidQ()) {
                DocumentTreeUtils.loadTreeEntries(cacheClouds, false, task.packageName);
            } else {
                DocumentTreeUtils.loadFileEntries(cacheClouds, false, task.packageName);
            }
            File targetFile = new File(task.entryPath);
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            // 用同一个字节数组作为读写缓冲区
            byte[] buffer = task.buffer;
            // The ByteBuffer wraps the same array the stream reads into, so no copy is needed;
            // position and limit are reset each round to cover only the len bytes just read.
            ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
            // 写到本地文件
            fos = DocumentTreeUtils.openFileStream(cacheClouds, targetFile.getAbsolutePath(), true, false, true);
            channel = fos.getChannel();
            int len = 0;
            int curPos = 0; // 当前写入正文的偏移量
            while ((len = task.inputStream.read(buffer)) != -1) {
                byteBuffer.position(0);
                byteBuffer.limit(len);
                task.progress += len;
                // 写入本地文件
                channel.position(curPos);
                channel.write(byteBuffer);
                curPos += len;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            FileSizeUtils.closeQuietly(fos);
            FileSizeUtils.closeQuietly(channel);
        }
    }

    // 准备提取条目
    public void prepareEntry(DownloadTask task) {
        // The resolved target replaces the raw entry name that extractArchive stored, then the
        // entry is written.
        task.entryPath = resolveArchivePath(task, task.resolvePackageName(task.packageName), task.packageName);
        extractEntries(task);
    }

    // 提示使用结果并记录到数据库
    public void onUseResult(DownloadTask task, boolean success) {
        if (success) {
            ToastManager.getInstance().showToast(R.string.toast_archive_use_success);
        } else {
            ToastManager.getInstance().showToast(R.string.toast_archive_use_fail);
        }
        // Package name plus the archive's hash key identify the record; 1 marks success and 0
        // failure.
        String hashKey = task.archive.getHashKey();
        ArchiveDownDao.updateResult(task.packageName, hashKey, success ? 1 : 0);
    }

    public abstract void showSuccessDialog(DownloadTask task);

    /**
     * Links the extraction outcome to the UI: onAction hands success to postToWorker, while
     * onDismiss records the failure on the calling thread.
     */
    public static class UseCallback implements ActionCallback {

        private final ArchiveUseBase<?> outer;
        private final DownloadTask task;

        public UseCallback(ArchiveUseBase<?> outer, DownloadTask task) {
            this.outer = outer;
            this.task = task;
        }

        @Override
        public void onAction() {
            this.outer.postToWorker(new SuccessRunnable(this));
        }

        @Override
        public void onDismiss() {
            // The failure toast and database result come first, then the task is marked failed and
            // notifyFail is called.
            this.outer.onUseResult(this.task, false);
            this.task.failed = true;
            this.task.notifyFail();
        }

        public static class SuccessRunnable implements Runnable {

            private final UseCallback callback;

            public SuccessRunnable(UseCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Marks the task done, stores and toasts success, then lets the subclass show its
                // success dialog.
                this.callback.task.isDone = true;
                this.callback.outer.onUseResult(this.callback.task, true);
                this.callback.outer.showSuccessDialog(this.callback.task);
            }
        }
    }

    private void writeTkConfig(DownloadTask task) {
        // tk.config in the external storage root is updated in place: a missing or unparsable file
        // starts from an empty JSON object, and otherwise its other keys are kept.
        File targetFile = new File(Environment.getExternalStorageDirectory(), "tk.config");
        JSONObject jsonData = null;
        try {
            String jsonStr = TextFiles.readText(targetFile);
            jsonData = new JSONObject(jsonStr);
        } catch (Exception e) {
            jsonData = new JSONObject();
        }
        try {
            // jz和rw都指向此存档，时间都设为当前时间
            File localFile = MediaFileUtils.getLocalFile(task.archive);
            // The same local archive file and the current time go into both the jz and rw pairs;
            // the two currentTimeMillis calls can differ slightly.
            jsonData.put("jz", localFile);
            jsonData.put("jzTime", System.currentTimeMillis());
            jsonData.put("rw", localFile);
            jsonData.put("rwTime", System.currentTimeMillis());
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            outputStream.write(jsonData.toString().getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Without the config the game does not load the archive: the use failed.
            if (task.actionCallback != null) {
                task.actionCallback.onDismiss();
            }
            return;
        }
        // onAction is reached only after the config has been written and closed.
        task.isDone = true;
        if (task.actionCallback != null) {
            task.actionCallback.onAction();
        }
    }

    private void clearDocumentFiles(SafDocumentFile file, HashSet<String> blackDirs, HashSet<String> blackFiles) {
        // The path is always mapped with DATA_PATH_PREFIX and checked against the exclusions
        // before anything is deleted.
        String filePath = URLDecoder.decode(file.getUri().toString().substring(DocumentTreeUtils.DATA_PATH_PREFIX.length()));
        String absolutePath = new File(Environment.getExternalStorageDirectory(), filePath).getAbsolutePath();
        boolean skip = false;
        for (String blackDir : blackDirs) {
            if (absolutePath.startsWith(blackDir)) {
                skip = true;
                break;
            }
        }
        if (blackFiles.contains(absolutePath)) {
            skip = true;
        }
        if (skip) {
            return;
        }
        // Excluded directories are never entered, and folders themselves are not deleted, only the
        // files in them.
        if (file.isDirectory()) {
            SafDocumentFile[] fileArray = file.listChildren();
            for (SafDocumentFile child : fileArray) {
                clearDocumentFiles(child, blackDirs, blackFiles);
            }
        } else {
            file.delete();
        }
    }

    public void clearGameDocuments(DownloadTask task) {
        DocumentTreeUtils docUtils = DocumentTreeUtils.getInstance();
        // Looks up a fixed game package under the document root and clears only the child that
        // matches the filter root; writeTkConfig runs even when the package is not found.
        SafDocumentFile docFile = docUtils.getDocumentRoot().findPackageFile("com.tocaboca.tocalifeworld");
        if (docFile != null) {
            for (SafDocumentFile localFile : docFile.listChildren()) {
                String filePath = URLDecoder.decode(localFile.getUri().toString().substring(DocumentTreeUtils.DATA_PATH_PREFIX.length()));
                String absolutePath = new File(Environment.getExternalStorageDirectory(), filePath).getAbsolutePath();
                if (absolutePath.equals(task.fileFilter.rootDir.getAbsolutePath())) {
                    clearDocumentFiles(localFile, task.fileFilter.getExcludeDirs(), task.fileFilter.getExcludeFiles());
                }
            }
        }
        writeTkConfig(task);
    }

    @Override
    public final void onDownloadReady(DownloadTask task) {
        // 本地存档已经准备，检查安装、签名和运行环境后开始使用
        if (!PluginLocator.getInstance().isInstalled()) {
            showGameNotInstalledNotice(task);
            return;
        }
        if (!checkSignature(task.packageName, task.gameConfig)) {
            showSignStartNotice(task);
            return;
        }
        // 存档需要的游戏版本高于已安装的版本时先提示
        if (task.archive.isUpgradable(PackageUtils.getPackageInfo(task.packageName))) {
            handleLowVersion(task);
            return;
        }
        runAfterCheck(task, new Runnable() {
            @Override
            public void run() {
                // Data access is requested directly on external storage, on an emulator or when
                // isReady() is false; otherwise showGameOpenNotice runs first.
                if (PluginLocator.getInstance().isOnExternalStorage() || DeviceChecker.isEmulator() || !isReady()) {
                    requestDataAccess(task);
                } else {
                    showGameOpenNotice(task);
                }
            }
        });
    }

    // 申请数据访问权限后再确认使用
    public final void requestDataAccess(DownloadTask task) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                confirmUse(task);
            }
        };
        // confirmUse runs from this callback once DataPermissionFragment has handled the request
        // for the plugin package.
        DataPermissionFragment.requestDataAccess(task.context, runnable, true, true, PluginLocator.getInstance().getPluginPackageName());
    }

    public void startUseFlow(DownloadTask task) {
        // The callback must be set before extraction, because both extraction routes end by
        // calling onAction or onDismiss on it.
        task.actionCallback = new UseCallback(this, task);
        extractArchive(task);
    }

    public abstract void showUseConfirm(DownloadTask task);

    public final void confirmUse(DownloadTask task) {
        File localFile = MediaFileUtils.getLocalFile(task.archive);
        // A missing local archive only shows a toast; no failure result is recorded.
        if (localFile.exists()) {
            showUseConfirm(task);
        } else {
            ToastManager.getInstance().showToast(R.string.toast_archive_not_exists);
        }
    }

    public void extractArchive(DownloadTask task) {
        // 开始使用，显示加载动画
        if (task.isFloating()) {
            task.progressDialog = new app.floating.dialog.ArchiveProgressDialog(task.context);
            task.progressDialog.setCompleted(task.isFinished());
            task.progressDialog.setCancelled(task.isEnabled());
            task.progressDialog.setTitle(task.context.getResources().getString(R.string.dlg_archive_use_title));
            task.progressDialog.setNotice(task.context.getResources().getString(R.string.dlg_archive_use_notice));
            task.progressDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    task.isStopped = true;
                    task.progressDialog.dismiss();
                }
            });
            task.progressDialog.show();
        } else {
            task.appProgressDialog = new ArchiveProgressDialog(task.context);
            task.appProgressDialog.setFinished(task.isFinished());
            task.appProgressDialog.setFailed(task.isEnabled());
            task.appProgressDialog.setTitle(task.context.getResources().getString(R.string.dlg_archive_use_title));
            task.appProgressDialog.setDesc(task.context.getResources().getString(R.string.dlg_archive_use_notice));
            task.appProgressDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    task.isStopped = true;
                    DialogManager.getInstance().dismiss(task.context);
                }
            });
            showDialog(task.context, task.appProgressDialog);
        }
        // 提交后台任务
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Android 11及以上且游戏不在外部存储时，直接处理游戏目录下的文件
                if (!PluginLocator.getInstance().isOnExternalStorage() && SdkVersion.isAndroidR()) {
                    clearGameDocuments(task);
                } else {
                    // 准备使用存档，获取到本地zip文件
                    File localFile = MediaFileUtils.getLocalFile(task.archive);
                    // 获取文件输入流
                    FileInputStream fileInputStream = null;
                    // 本地字节数组
                    ByteArrayOutputStream arrayOutputStream = null;
                    // 解压用的输入流
                    ZipInputStream zipInputStream = null;
                    try {
                        task.progress = 0;
                        // Open local archive file
                        fileInputStream = new FileInputStream(localFile);
                        arrayOutputStream = new ByteArrayOutputStream();
                        // Begin reading www data into buffer
                        task.buffer = new byte[8192];
                        int c;
                        // Read all data into buffer
                        while ((c = fileInputStream.read(task.buffer)) != -1) {
                            arrayOutputStream.write(task.buffer, 0, c);
                        }
                        fileInputStream.close();
                        // An archive shorter than four bytes makes the header checks below throw,
                        // and the catch turns that into onDismiss.
                        byte[] wwwdata = arrayOutputStream.toByteArray();
                        arrayOutputStream.close();
                        // 文件头不是zip标记时交给sendData处理
                        if (wwwdata[0] != (byte) 0x50 || wwwdata[1] != (byte) 0x4b ||
                                wwwdata[2] != (byte) 0x03 || wwwdata[3] != (byte) 0x04) {
                            // sendData receives the full array, header included, and unzipping
                            // still runs afterwards.
                            sendData(task, wwwdata);
                        }
                        ByteArrayInputStream wwwstream = new ByteArrayInputStream(wwwdata);
                        // 文件头不是zip标记时跳过前四个字节
                        if (wwwdata[0] != (byte) 0x50 || wwwdata[1] != (byte) 0x4b ||
                                wwwdata[2] != (byte) 0x03 || wwwdata[3] != (byte) 0x04) {
                            wwwstream.skip(4);
                        }
                        // 开头的四个字节作为总大小，普通zip没有这个头，按文件长度算
                        ByteBuffer byteWrapper = ByteBuffer.wrap(wwwdata);
                        if (wwwdata[0] != (byte) 0x50 || wwwdata[1] != (byte) 0x4b ||
                                wwwdata[2] != (byte) 0x03 || wwwdata[3] != (byte) 0x04) {
                            // getInt reads the first four bytes big-endian, ByteBuffer's default;
                            // e.g. 00 00 10 00 gives 4096. A plain zip uses its file length
                            // instead, so progress compares uncompressed bytes against compressed
                            // size.
                            task.totalBytes = byteWrapper.getInt();
                        } else {
                            task.totalBytes = wwwdata.length;
                        }
                        // Polling starts after progress was reset to 0 and totalBytes is known,
                        // before any entry is read.
                        pollProgress(task);
                        onExtractStart(task);
                        zipInputStream = new ZipInputStream(wwwstream);
                        // Kept on the task so the writers read the current entry's bytes from it.
                        task.inputStream = zipInputStream;
                        ZipEntry zipEntry;
                        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                            String zipEntryName = zipEntry.getName();
                            // 跳过il2cpp目录下的条目
                            if (zipEntryName.contains("/il2cpp/")) {
                                continue;
                            }
                            // 跳过包含上级目录引用的条目
                            if (hasParentReference(zipEntryName)) {
                                continue;
                            }
                            // A folder entry has nothing to write: its files make their folders.
                            if (zipEntry.isDirectory()) {
                                continue;
                            }
                            // 用户取消时停止处理
                            if (task.isStopped) {
                                // Cancelling returns without calling onAction or onDismiss, so no
                                // result is recorded.
                                return;
                            }
                            // entryPath holds the raw name only until prepareEntry replaces it
                            // with the resolved path.
                            task.targetFile = new File(zipEntryName);
                            task.entryPath = zipEntry.getName();
                            // 解压条目
                            prepareEntry(task);
                        }
                        // Reached only when every entry was written or skipped; any writer
                        // exception goes straight to the catch.
                        task.isDone = true;
                        if (task.actionCallback != null) {
                            task.actionCallback.onAction();
                        }
                    } catch (Exception e) {
                        // Every failure, from reading the archive to writing an entry, ends here
                        // and is reported through onDismiss.
                        if (task.actionCallback != null) {
                            task.actionCallback.onDismiss();
                        }
                        e.printStackTrace();
                        FileSizeUtils.closeQuietly(fileInputStream);
                        FileSizeUtils.closeQuietly(arrayOutputStream);
                        FileSizeUtils.closeQuietly(zipInputStream);
                    }
                }
            }
        });
    }

    /**
     * Hook run once per archive, after polling starts and before the first entry.
     */
    public void onExtractStart(DownloadTask task) { }

    // 判断条目名称中是否含有".."路径段
    private static boolean hasParentReference(String entryName) {
        // Splits on both slash and backslash; e.g. a/../b gives a, .., b and returns true, while
        // a..b stays one segment and passes.
        for (String segment : entryName.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    public final void launch(Activity activity, String packageName, Archive archive, OperateType dialog, ArchiveResultListener listener) {
        // Builds a fresh TYPE_USE task from the arguments and hands it to fetchDownloadConfig;
        // onDownloadReady is the step this class overrides for when the local archive is ready.
        DownloadTask task = new DownloadTask(packageName);
        task.context = activity;
        task.packageName = packageName;
        task.operateType = OperateType.TYPE_USE;
        task.archive = archive;
        task.dialog = dialog;
        task.listener = listener;
        fetchDownloadConfig(task);
    }

}
