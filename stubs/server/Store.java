/*
 * Stand-in of the app's server, for runs and tests only (the real server cannot be had; it speaks
 * the project's app <-> server protocol, server_url/upload_url of res/values/config.xml). This is
 * its in-memory store: filled from stubs/seed/seed.json and the files under stubs/seed/files/,
 * plus what the app posts and uploads while the stand-in runs.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records are fastjson objects keyed by the JSON names the app reads. In the seed, a string that
 * starts with "/files/" is a stored file and becomes a full URL of the stand-in when loaded.
 */
final class Store {
    final File seedDir;

    List<JSONObject> users;
    /** Shared archives (all statuses). */
    List<JSONObject> shares;
    /** Cloud archives of the users (v3.archive.*). */
    List<JSONObject> userArchives;
    List<JSONObject> comments;
    /** Download records {userId, recordId (share id), time}. */
    List<JSONObject> downloads;
    List<JSONObject> maps;
    List<JSONObject> objects;
    List<JSONObject> cookBooks;
    List<JSONObject> eggs;
    /** Encyclopedia reports sent by v4.toCalLife.*Add. */
    List<JSONObject> reports;
    /** recordId -> trial config. */
    JSONObject trialConfigs;
    /** game package -> game config. */
    JSONObject gameConfigs;
    JSONObject update;
    /** "share:<id>" / "comment:<id>" -> ids of the users who liked it. */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** Uploaded files by key ("media/..."). */
    final Map<String, byte[]> uploads = new HashMap<>();
    private long lastId;

    Store(File seedDir) {
        this.seedDir = seedDir;
        load();
    }

    /** (Re)fills the store from the seed; posts, likes and uploads made so far are dropped. */
    synchronized void load() {
        JSONObject seed;
        try {
            byte[] text = Files.readAllBytes(new File(seedDir, "seed.json").toPath());
            seed = JSON.parseObject(new String(text, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resolveUrls(seed);
        users = list(seed, "users");
        shares = list(seed, "shares");
        userArchives = list(seed, "userArchives");
        comments = list(seed, "comments");
        downloads = list(seed, "downloads");
        maps = list(seed, "maps");
        objects = list(seed, "objects");
        cookBooks = list(seed, "cookBooks");
        eggs = list(seed, "eggs");
        reports = new ArrayList<>();
        trialConfigs = seed.getJSONObject("trialConfigs");
        gameConfigs = seed.getJSONObject("gameConfigs");
        update = seed.getJSONObject("update");
        update.put("fileSize", fileLength(update.getString("downloadUrl")));
        for (JSONObject a : shares) {
            a.put("archiveSize", fileLength(a.getString("archiveUrl")));
        }
        for (JSONObject a : userArchives) {
            a.put("archiveSize", fileLength(a.getString("archiveUrl")));
        }
        likes.clear();
        uploads.clear();
        lastId = 10000;
    }

    String nextId() {
        return String.valueOf(++lastId);
    }

    JSONObject userByToken(String token) {
        return find(users, "token", token);
    }

    JSONObject user(String id) {
        return find(users, "id", id);
    }

    static JSONObject find(List<JSONObject> records, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject r : records) {
            if (value.equals(r.getString(field))) {
                return r;
            }
        }
        return null;
    }

    /** Adds the user id to the likers of the key; false when that user liked it before. */
    boolean like(String key, String userId) {
        return likes.computeIfAbsent(key, k -> new HashSet<>()).add(userId);
    }

    /** Stores an upload under a new "media/" key. */
    String putUpload(String name, byte[] bytes) {
        String safe = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "media/" + Long.toString(System.currentTimeMillis(), 36) + nextId() + "-" + safe;
        uploads.put(key, bytes);
        return key;
    }

    /** The bytes of a stored file (upload or seed file), or null. */
    byte[] file(String key) {
        byte[] bytes = uploads.get(key);
        if (bytes != null) {
            return bytes;
        }
        File f = seedFile(key);
        if (f == null) {
            return null;
        }
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private File seedFile(String key) {
        if (key == null || key.contains("..")) {
            return null;
        }
        File f = new File(new File(seedDir, "files"), key);
        return f.isFile() ? f : null;
    }

    /** Size of the stored file a URL of the stand-in points at; 0 when there is none. */
    long fileLength(String url) {
        String prefix = StubServer.BASE_URL + "/files/";
        if (url == null || !url.startsWith(prefix)) {
            return 0;
        }
        String key = url.substring(prefix.length());
        byte[] bytes = uploads.get(key);
        if (bytes != null) {
            return bytes.length;
        }
        File f = seedFile(key);
        return f == null ? 0 : f.length();
    }

    /** The URL of a stored file: keys may come with or without their "media/" prefix. */
    static String urlOf(String key) {
        if (key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        return StubServer.BASE_URL + "/files/" + (key.startsWith("media/") ? key : "media/" + key);
    }

    private static List<JSONObject> list(JSONObject seed, String name) {
        JSONArray array = seed.getJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** Turns every "/files/..." string of the seed into a full URL. */
    @SuppressWarnings("unchecked")
    private static Object resolveUrls(Object value) {
        if (value instanceof String && ((String) value).startsWith("/files/")) {
            return StubServer.BASE_URL + value;
        }
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                e.setValue(resolveUrls(e.getValue()));
            }
        } else if (value instanceof List) {
            List<Object> items = (List<Object>) value;
            for (int i = 0; i < items.size(); i++) {
                items.set(i, resolveUrls(items.get(i)));
            }
        }
        return value;
    }
}
