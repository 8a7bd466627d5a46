/*
 * Helpers that resolve an Archive to its local file and decide whether that file is fully
 * downloaded.
 */
package e.a.b.download.plugin;

import app.core.base.utils.FileUtils;
import app.download.task.Archive;

import java.io.File;

/**
 * 描述： 处理路径的文件工具类
 */
public class MediaFileUtils {

    /**
     * 判断文件是否在资源路径下，并返回去除前缀后的路径
     */
    public static String stripMediaPrefix(String url) {
        // Only one leading "media/" is removed: "media/media/a.png" becomes "media/a.png". A null
        // url throws.
        if (url.startsWith("media/")) {
            url = url.substring("media/".length());
        }
        return url;
    }

    /**
     * 获取本地文件
     */
    public static final File getLocalFile(Archive archive) {
        // The local file is located by the archive's hash key.
        return FileUtils.getFile(archive.getHashKey());
    }


    /**
     * 判断文件是否已经下载
     */
    public static boolean isDownloaded(Archive archive) {
        File file = MediaFileUtils.getLocalFile(archive);
        // The file counts as downloaded only if it is non-empty and its size matches archiveSize
        // exactly. A partial file fails this check.
        return file.length() > 0 && file.length() == archive.archiveSize;
    }


}
