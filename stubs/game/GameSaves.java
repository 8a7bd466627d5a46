/*
 * Stand-in of the game app's file work on its folders, for runs and tests only: what the game's
 * binders (GameCollectFunction, GameNewFunction) do for checkFileExists, zipFile and collect.
 */
package game;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GameSaves {

    private GameSaves() {
    }

    static boolean exists(String path) {
        return resolve(path).exists();
    }

    /**
     * Absolute paths of the files under the include paths (files or folders) that are neither an
     * exclude path nor under one.
     */
    static String[] collect(String[] includePaths, String[] excludePaths) {
        Set<String> files = new LinkedHashSet<>();
        for (String path : includePaths) {
            walk(new File(path), excludePaths, files);
        }
        return files.toArray(new String[0]);
    }

    /**
     * Zips the given files/folders into zipPath, entries named like the app's own archives
     * ("sdcard/Android/data/..."). False when there is nothing to pack or writing fails.
     */
    static boolean zip(String zipPath, String[] paths) {
        Set<String> files = new LinkedHashSet<>();
        for (String path : paths) {
            walk(resolve(path), new String[0], files);
        }
        if (files.isEmpty()) {
            return false;
        }
        File target = new File(zipPath);
        target.getParentFile().mkdirs();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (String file : files) {
                String name = file.startsWith(root) ? "sdcard/" + file.substring(root.length()) : file.substring(1);
                out.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * An absolute path under external storage as it is; any other path ("Android/data/...",
     * "sdcard/Android/data/...") relative to external storage.
     */
    static File resolve(String path) {
        File root = Environment.getExternalStorageDirectory();
        if (path.startsWith(root.getAbsolutePath())) {
            return new File(path);
        }
        String relative = path.startsWith("/") ? path.substring(1) : path;
        if (relative.startsWith("sdcard/")) {
            relative = relative.substring("sdcard/".length());
        }
        return new File(root, relative);
    }

    private static void walk(File file, String[] excludePaths, Set<String> files) {
        String path = file.getAbsolutePath();
        for (String exclude : excludePaths) {
            if (path.equals(exclude) || path.startsWith(exclude + File.separator)) {
                return;
            }
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    walk(child, excludePaths, files);
                }
            }
        } else if (file.isFile()) {
            files.add(path);
        }
    }
}
