/*
 * Formats byte counts for display and copies files with both streams closed on every path.
 */
package app.core.common.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSizeUtils {

    /**
     * Byte count as text, e.g. 512 → "512B", 1536 → "1.50KB", 3145728 → "3.00MB".
     */
    public static String format(long bytes) {
        // Each step divides by the next power of 1024: 5368709120 bytes is at least 1024³, so it
        // prints as 5.00GB.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // String.format without a locale uses the default one, so the decimal separator may be
            // a comma.
            return String.format("%.2fKB", bytes / 1024f);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format("%.2fMB", bytes / (1024f * 1024));
        } else {
            return String.format("%.2fGB", bytes / (1024f * 1024 * 1024));
        }
    }

    /**
     * Copies source to target (overwriting it); false when anything fails.
     */
    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        // If opening source fails, both streams are still null, and closeQuietly skips them in the
        // finally block.
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of stream; each chunk writes just the len bytes read,
            // not the whole buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
