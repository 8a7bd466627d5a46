/*
 * Stand-in of the game app's file work on its folders, for runs and tests only: what the game's
 * binders (GameCollectFunction, GameNewFunction) do for checkFileExists, zipFile and collect, and
 * what the game does with /sdcard/tk.config when it starts (loadTkConfig).
 */
package game;

import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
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

    /**
     * The game's start: /sdcard/tk.config, written by the app when it uses an archive, names the
     * archive file to load buildings ("jz") and characters ("rw") from; its save files are
     * unpacked into place and the config is consumed.
     */
    static void loadTkConfig() {
        File config = new File(Environment.getExternalStorageDirectory(), "tk.config");
        if (!config.isFile()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
            Set<String> archives = new LinkedHashSet<>();
            for (String key : new String[]{"jz", "rw"}) {
                String path = json.optString(key, "");
                if (!path.isEmpty()) {
                    archives.add(path);
                }
            }
            for (String path : archives) {
                unpack(Files.readAllBytes(new File(path).toPath()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("tk.config is not JSON", e);
        }
        config.delete();
    }

    /**
     * An archive file as the app stores it: a zip, or a 4-byte size header and a zip, the whole
     * XOR-ed with the game's package name when the archive is encrypted. Entries under il2cpp and
     * entries with ".." are skipped.
     */
    static void unpack(byte[] data) throws IOException {
        int offset = 0;
        if (!isZipAt(data, 0)) {
            if (!isZipAt(data, 4)) {
                byte[] key = GameStandIn.PACKAGE.getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= key[i % key.length];
                }
            }
            offset = 4;
        }
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data, offset, data.length - offset))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory() || name.contains("/il2cpp/") || Arrays.asList(name.split("/")).contains("..")) {
                    continue;
                }
                File target = resolve(name);
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }

    private static boolean isZipAt(byte[] data, int offset) {
        return data.length >= offset + 4 && data[offset] == 0x50 && data[offset + 1] == 0x4b
                && data[offset + 2] == 0x03 && data[offset + 3] == 0x04;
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
