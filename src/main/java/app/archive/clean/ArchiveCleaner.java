/*
 * Builds the list of save-file paths for a task before it is packed, and packFiles picks one of
 * three routes to do it. When the game is on internal storage and Android R or later is running,
 * writeStreamToChannel either asks the bridge facade to collect paths from merged include and
 * exclude lists or, when collection is unsupported, walks the package's document tree through
 * SafDocumentFile. In every other case copyStreamToFile walks java.io.File trees. All routes write
 * into task.filePaths, which the caller supplies, and both walkers drop a path that starts with an
 * excluded directory or equals an excluded file. One lazily created instance serves all callers.
 */
package app.archive.clean;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ralrivia.base.app.BaseApplication;

import app.download.task.DownloadTask;
import app.download.task.FileFilterTask;
import app.floating.plugin.GamePluginHandler;
import app.game.bridge.GameBridgeFacade;
import app.settings.PluginLocator;
import app.tracking.SafDocumentFile;
import app.tracking.DocumentTreeUtils;
import app.tracking.UriDocumentFile;

import base.util.SdkVersion;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 收集存档文件列表的任务
 */
public class ArchiveCleaner extends ArchiveUploader<FileFilterTask> {

    public static final String TAG = "c";

    /**
     * Double-checked singleton: volatile makes a thread that reads a non-null reference also see
     * the fully built object.
     */
    public static volatile ArchiveCleaner instance = null; // 单例对象

    @Override
    public void packFiles(DownloadTask task) {
        // Only the combination of internal storage and Android R or later takes the document or
        // bridge route; external storage, or any older release, walks plain file paths.
        if (!PluginLocator.getInstance().isOnExternalStorage() && SdkVersion.isAndroidR()) {
            writeStreamToChannel(task);
        } else {
            copyStreamToFile(task);
        }
    }

    private void copyStreamToFile(DownloadTask task) {
        FileFilterTask fileFilter = task.fileFilter;
        // All four lists come from the filter with the storage flag, task.storageRoot and
        // task.resolvedUrl as arguments; walkFiles compares them against absolute paths, so only
        // absolute entries can match.
        List<String> fileWhiteList = fileFilter.getIncludeFilesReplaced(PluginLocator.getInstance().isOnExternalStorage(), task.storageRoot, task.resolvedUrl);
        List<String> dirWhiteList = fileFilter.getIncludeDirsReplaced(PluginLocator.getInstance().isOnExternalStorage(), task.storageRoot, task.resolvedUrl);
        HashSet<String> fileBlackList = fileFilter.getExcludeFilesReplaced(PluginLocator.getInstance().isOnExternalStorage(), task.storageRoot, task.resolvedUrl);
        HashSet<String> dirBlackList = fileFilter.getExcludeDirsReplaced(PluginLocator.getInstance().isOnExternalStorage(), task.storageRoot, task.resolvedUrl);
        // Walk files
        for (String localPath : dirWhiteList) {
            // Directories are walked first, then single files; a path reached from both lists is
            // added twice, because task.filePaths is a list and nothing removes duplicates.
            walkFiles(new File(localPath), task.filePaths, dirBlackList, fileBlackList);
        }
        // Walk files
        for (String localPath : fileWhiteList) {
            walkFiles(new File(localPath), task.filePaths, dirBlackList, fileBlackList);
        }
    }

    private void writeStreamToChannel(DownloadTask task) {
        if (GamePluginHandler.isCollectSupported(BaseApplication.instance)) {
            // 使用bridge模块收集文件
            String[] diffPaths = collectBridgeFiles(task.fileFilter);
            // Cleared before the bridge result goes in, so paths left from an earlier run don't
            // remain; a null result leaves the list empty.
            task.filePaths.clear();
            if (diffPaths != null) {
                task.filePaths.addAll(Arrays.asList(diffPaths));
            }
        } else {
            Context context = task.context;
            FileFilterTask fileFilter = task.fileFilter;
            SafDocumentFile docFile = null;
            // When SdkVersion.isAndroidQ() holds, the tree URI for the package is opened directly;
            // otherwise the package folder is looked up under the shared document root, and a null
            // result means nothing is collected.
            if (SdkVersion.isAndroidQ()) {
                Uri docUri = DocumentTreeUtils.getTreeUri(task.packageName, false);
                docFile = new UriDocumentFile(null, context, docUri);
            } else {
                DocumentTreeUtils docUtils = DocumentTreeUtils.getInstance();
                docFile = docUtils.getDocumentRoot().findPackageFile(task.packageName);
            }
            if (docFile != null) {
                for (SafDocumentFile localFile : docFile.listChildren()) {
                    String filePath = "";
                    if (SdkVersion.isAndroidQ()) {
                        String prefix = DocumentTreeUtils.getRootUri(task.packageName, false).toString();
                        // The child's URI minus the root prefix, URL-decoded, is its path relative
                        // to external storage; e.g. a remainder of Android/data/pkg/files with
                        // storage at /sdcard maps to /sdcard/Android/data/pkg/files.
                        filePath = URLDecoder.decode(localFile.getUri().toString().substring(prefix.length()));
                    } else {
                        filePath = URLDecoder.decode(localFile.getUri().toString().substring(DocumentTreeUtils.DATA_PATH_PREFIX.length()));
                    }
                    String absolutePath = new File(Environment.getExternalStorageDirectory(), filePath).getAbsolutePath();
                    // Only the top-level child whose mapped path equals the filter's root
                    // directory is walked; its siblings are ignored.
                    if (absolutePath.equals(fileFilter.rootDir.getAbsolutePath())) {
                        // The exclusions here come from getExcludeDirs and getExcludeFiles, not
                        // from the replaced variants that copyStreamToFile uses.
                        walkDocumentFiles(task.packageName, localFile, task.filePaths, fileFilter.getExcludeDirs(), fileFilter.getExcludeFiles());
                    }
                }
            }
        }
    }

    // 遍历所有文件列表
    private void walkFiles(File file, List<String> files, HashSet<String> blackDirs, HashSet<String> blackFiles) {
        boolean skip = false;
        // A white-list path that does not exist is dropped silently and adds nothing.
        if (!file.exists()) {
            return;
        }
        String absolutePath = file.getAbsolutePath();
        for (String blackDir : blackDirs) {
            // Plain string-prefix test, so an excluded directory cuts off everything beneath it
            // because the walk stops here; an exclude of /a/b also matches /a/bc.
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
        if (file.isDirectory()) {
            File[] fileArray = file.listFiles();
            // listFiles returns null when the directory can't be read; that case and an empty
            // directory both add nothing, since only files are listed.
            if (fileArray == null) {
                return;
            }
            if (fileArray.length == 0) {
                return;
            }
            for (File child : fileArray) {
                walkFiles(child, files, blackDirs, blackFiles);
            }
        } else {
            // Only non-directories reach the list, each stored as an absolute path.
            files.add(absolutePath);
        }
    }

    // 遍历所有文件列表
    private void walkDocumentFiles(String gameUrl, SafDocumentFile file, List<String> files, HashSet<String> blackDirs, HashSet<String> blackFiles) {
        boolean skip = false;
        String uriPath = "";
        // Uses the same prefix-strip-and-decode mapping as writeStreamToChannel, so document URIs
        // are compared with exclusion lists written as file-system paths.
        if (SdkVersion.isAndroidQ()) {
            String prefix = DocumentTreeUtils.getRootUri(gameUrl, false).toString();
            uriPath = URLDecoder.decode(file.getUri().toString().substring(prefix.length()));
        } else {
            uriPath = URLDecoder.decode(file.getUri().toString().substring(DocumentTreeUtils.DATA_PATH_PREFIX.length()));
        }
        String absolutePath = new File(Environment.getExternalStorageDirectory(), uriPath).getAbsolutePath();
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
        if (file.isDirectory()) {
            SafDocumentFile[] fileArray = file.listChildren();
            for (SafDocumentFile child : fileArray) {
                // The same package name is passed down, so the same root prefix is stripped at
                // every depth.
                walkDocumentFiles(gameUrl, child, files, blackDirs, blackFiles);
            }
        } else {
            files.add(absolutePath);
        }
    }

    // 通过bridge模块按白名单和黑名单收集文件
    private String[] collectBridgeFiles(FileFilterTask fileFilter) {
        // Include files and directories go into one set and exclusions into another, because the
        // bridge collect call takes only two arrays; the sets also drop duplicates. The storage
        // flag is always false, and root and URL are empty strings.
        HashSet<String> fileWhiteList = new HashSet<>();
        List<String> includeFiles = fileFilter.getIncludeFilesReplaced(false, "", "");
        if (includeFiles != null && !includeFiles.isEmpty()) {
            fileWhiteList.addAll(includeFiles);
        }
        List<String> includeDirs = fileFilter.getIncludeDirsReplaced(false, "", "");
        if (includeDirs != null && !includeDirs.isEmpty()) {
            fileWhiteList.addAll(includeDirs);
        }

        HashSet<String> fileBlackList = fileFilter.getExcludeFilesReplaced(false, "", "");
        // A null exclude-file set is replaced by an empty one so the directory exclusions can
        // still be added.
        if (fileBlackList == null) {
            fileBlackList = new HashSet<>();
        }
        HashSet<String> dirBlackList = fileFilter.getExcludeDirsReplaced(false, "", "");
        if (dirBlackList != null && !dirBlackList.isEmpty()) {
            fileBlackList.addAll(dirBlackList);
        }
        // The bridge result is returned as is; writeStreamToChannel treats null as no files.
        return GameBridgeFacade.getInstance().collect(fileWhiteList.toArray(new String[0]), fileBlackList.toArray(new String[0]));
    }

    // 获取单例对象
    public static final ArchiveCleaner getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ArchiveCleaner.class) {
                if (instance == null) {
                    instance = new ArchiveCleaner();
                }
            }
        }
        return instance;
    }

}
