/*
 * Reads a JSON filter spec into absolute include and exclude paths under a directory on external
 * storage. "dir" names that root, and each list entry is resolved against it. The Replaced getters
 * can return a copy of a list in which one substring of each path is rewritten. That copy is
 * cached in the matching Resolved field on first use, so it depends on the first old/newer pair
 * supplied.
 */
package app.download.task;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileFilterTask extends ConfigTask {

    public File rootDir;
    public List<String> includeFiles = new ArrayList<String>();
    public List<String> includeDirs = new ArrayList<String>();
    /**
     * Exclusions are sets, so duplicate entries collapse. Inclusions are lists, which keep order
     * and repeats.
     */
    public HashSet<String> excludeFiles = new HashSet<String>();
    public HashSet<String> excludeDirs = new HashSet<String>();
    public List<String> includeFilesResolved = new ArrayList<String>();
    public List<String> includeDirsResolved = new ArrayList<String>();
    public HashSet<String> excludeFilesResolved = new HashSet<String>();
    public HashSet<String> excludeDirsResolved = new HashSet<String>();

    @Override
    public void parseConfig(JSONObject json) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Read outside the try: a missing "dir" throws out of parse, so parsed stays false and no
        // lists are filled.
        String dirName = json.getString("dir");
        rootDir = new File(root, dirName);
        try {
            // A missing list counts as empty; the lists after it are still read.
            //exclude_dir
            JSONArray jsonDirs = json.has("exclude_dir") ? json.getJSONArray("exclude_dir") : new JSONArray();
            for (int i = 0; i < jsonDirs.length(); i++) {
                String dirFile = jsonDirs.getString(i);
                dirFile = new File(rootDir, dirFile).getAbsolutePath();
                excludeDirs.add(dirFile);
            }
            JSONArray jsonFiles = json.has("exclude_file") ? json.getJSONArray("exclude_file") : new JSONArray();
            for (int i = 0; i < jsonFiles.length(); i++) {
                String filePath = jsonFiles.getString(i);
                String subFile = new File(rootDir, filePath).getAbsolutePath();
                excludeFiles.add(subFile);
            }

            jsonDirs = json.has("include_dir") ? json.getJSONArray("include_dir") : new JSONArray();
            for (int i = 0; i < jsonDirs.length(); i++) {
                String dirFile = jsonDirs.getString(i);
                // "*" stands for the root itself rather than a subdirectory named "*".
                if (dirFile.equals("*")) {
                    includeDirs.add(rootDir.getAbsolutePath());
                    continue;
                }
                dirFile = new File(rootDir, dirFile).getAbsolutePath();
                includeDirs.add(dirFile);
            }
            JSONArray jsonIncludeFiles = json.has("include_file") ? json.getJSONArray("include_file") : new JSONArray();
            for (int i = 0; i < jsonIncludeFiles.length(); i++) {
                String filePath = jsonIncludeFiles.getString(i);
                String subFile = new File(rootDir, filePath).getAbsolutePath();
                includeFiles.add(subFile);
            }

        } catch (Exception e) {
            // An error inside the try is only printed. Lists already read stay filled, and later
            // lists are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Returns the live set without any replacement, so changes made by the caller affect this
     * task.
     */
    public HashSet<String> getExcludeDirs() {
        return getExcludeDirsReplaced(false, "", "");
    }

    /**
     * If the set is empty or isReplaced is false, the original is returned. Otherwise the first
     * call fills excludeDirsResolved, and later calls return that set whatever old and newer are.
     * For example, "/sdcard/game/data" with "game" to "game2" becomes "/sdcard/game2/data".
     */
    public HashSet<String> getExcludeDirsReplaced(boolean isReplaced, String old, String newer) {
        if (excludeDirs.isEmpty()) return excludeDirs;
        if (!isReplaced) return excludeDirs;
        if (!excludeDirsResolved.isEmpty()) return excludeDirsResolved;
        for (String path : excludeDirs) {
            excludeDirsResolved.add(replaceText(path, old, newer));
        }
        return excludeDirsResolved;
    }

    public HashSet<String> getExcludeFiles() {
        return getExcludeFilesReplaced(false, "", "");
    }

    public HashSet<String> getExcludeFilesReplaced(boolean isReplaced, String old, String newer) {
        if (excludeFiles.isEmpty()) return excludeFiles;
        if (!isReplaced) return excludeFiles;
        if (!excludeFilesResolved.isEmpty()) return excludeFilesResolved;
        for (String path : excludeFiles) {
            excludeFilesResolved.add(replaceText(path, old, newer));
        }
        return excludeFilesResolved;
    }

    /**
     * String.replace rewrites every occurrence of the pattern, not only the first.
     */
    private String replaceText(String resource, String pattern, String replacement) {
        return resource.replace(pattern, replacement);
    }

    /**
     * Caches the same way as the exclude getters; a replaced list keeps the order of includeDirs.
     */
    public List<String> getIncludeDirsReplaced(boolean isReplaced, String old, String newer) {
        if (includeDirs.isEmpty()) return includeDirs;
        if (!isReplaced) return includeDirs;
        if (!includeDirsResolved.isEmpty()) return includeDirsResolved;
        for (String path : includeDirs) {
            includeDirsResolved.add(replaceText(path, old, newer));
        }
        return includeDirsResolved;
    }

    /**
     * Behaves the same way for includeFiles: the first replaced call decides the cached result.
     */
    public List<String> getIncludeFilesReplaced(boolean isReplaced, String old, String newer) {
        if (includeFiles.isEmpty()) return includeFiles;
        if (!isReplaced) return includeFiles;
        if (!includeFilesResolved.isEmpty()) return includeFilesResolved;
        for (String path : includeFiles) {
            includeFilesResolved.add(replaceText(path, old, newer));
        }
        return includeFilesResolved;
    }


}
