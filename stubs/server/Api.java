/*
 * Stand-in of the app's server, for runs and tests only (the real server cannot be had; it speaks
 * the project's app <-> server protocol, server_url/upload_url of res/values/config.xml). This
 * class answers POST /api/<method>: every answer is computed from the Store, in the JSON envelope
 * of the protocol, with the JSON names of the app's beans.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class Api {
    /** Methods that act for a user: they need a valid X-Client-User token. */
    private static final Set<String> NEEDS_USER = new HashSet<>(Arrays.asList(
            "v4.archiveShare.addZan", "v4.archiveShare.downloadShare", "v4.archiveShare.downloadList",
            "v4.archiveShare.myShareList", "v4.archiveShare.share", "v4.archiveShare.deleteShare",
            "v4.archiveShare.deleteDownloadRecord", "v4.archiveShareComment.post",
            "v4.archiveShareComment.addZan", "v3.archive.userArchiveList", "v3.archive.addUserArchive",
            "v3.archive.updateUserArchive", "v4.archive.addAndShare", "v4.toCalLife.objectAdd",
            "v4.toCalLife.cookBookAdd", "v4.toCalLife.eggAdd"));

    private static final Comparator<JSONObject> NEWEST =
            Comparator.comparingLong((JSONObject a) -> a.getLongValue("createDatetime"))
                    .thenComparing(a -> a.getString("id")).reversed();
    private static final Comparator<JSONObject> TOP =
            Comparator.comparingInt((JSONObject a) -> a.getIntValue("zanCount")).reversed().thenComparing(NEWEST);

    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    /** The JSON text of the answer to one call; user is null when no valid token came. */
    String call(String method, JSONObject p, JSONObject user) {
        synchronized (store) {
            JSONObject answer = NEEDS_USER.contains(method) && user == null
                    ? fail(401, "please sign in") : answer(method, p, user);
            return JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
        }
    }

    private JSONObject answer(String method, JSONObject p, JSONObject user) {
        switch (method) {
            case "v4.archiveShare.newList":
                return page(p, publicShares(p), NEWEST, this::shareView);
            case "v4.archiveShare.topList":
                return page(p, publicShares(p), TOP, this::shareView);
            case "v4.archiveShare.searchList":
                return page(p, publicShares(p), "zan".equals(str(p, "ordering")) ? TOP : NEWEST, this::shareView);
            case "v4.archiveShare.userShareList":
                return page(p, publicShares(p), NEWEST, this::shareView);
            case "v4.archiveShare.detail":
                return shareDetail(p);
            case "v4.archiveShare.addZan":
                return addShareZan(p, user);
            case "v4.archiveShare.downloadShare":
                return downloadShare(p, user);
            case "v4.archiveShare.downloadList":
                return downloadList(p, user);
            case "v4.archiveShare.deleteDownloadRecord":
                return deleteDownloadRecord(p, user);
            case "v4.archiveShare.myShareList":
                return page(p, select(store.shares, a -> id(user).equals(a.getString("userId"))
                        && matches(p, "packageName", a.getString("packageName"))), NEWEST, this::shareView);
            case "v4.archiveShare.share":
                return share(p, user);
            case "v4.archiveShare.deleteShare":
                return deleteShare(p, user);
            case "v4.archiveShareComment.list":
                return page(p, select(store.comments, c -> str(p, "shareId").equals(c.getString("shareId"))),
                        Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed(),
                        this::commentView);
            case "v4.archiveShareComment.post":
                return postComment(p, user);
            case "v4.archiveShareComment.addZan":
                return addCommentZan(p, user);
            case "v3.archive.userArchiveList":
                return page(p, select(store.userArchives, a -> id(user).equals(a.getString("userId"))
                                && matches(p, "ownerId", a.getString("packageName"))),
                        Comparator.comparingLong((JSONObject a) -> a.getLongValue("updateDatetime")).reversed(),
                        Api::copy);
            case "v3.archive.addUserArchive":
                return ok(addUserArchive(p, user).getString("id"), "archive saved");
            case "v3.archive.updateUserArchive":
                return updateUserArchive(p, user);
            case "v4.archive.addAndShare":
                return addAndShare(p, user);
            case "v4.toCalLifeTool.objectList":
                return page(p, select(store.objects, o -> contains(o.getString("objectName"), str(p, "objectName"))),
                        null, o -> category(o, "objectName"));
            case "v4.toCalLifeTool.cookBookList":
                return page(p, select(store.cookBooks, c -> contains(c.getString("bookName"), str(p, "cookBookName"))),
                        null, c -> category(c, "bookName"));
            case "v4.toCalLifeTool.eggList":
                return page(p, store.eggs, null, e -> category(e, "name"));
            case "v4.toCalLifeTool.objectDetail":
                return detail(store.objects, p, Api::copy);
            case "v4.toCalLifeTool.cookBookDetail":
                return detail(store.cookBooks, p, this::cookBookView);
            case "v4.toCalLifeTool.eggDetail":
                return detail(store.eggs, p, Api::copy);
            case "v4.toCalLife.objectAdd":
            case "v4.toCalLife.cookBookAdd":
            case "v4.toCalLife.eggAdd":
                return report(method, p, user);
            case "v4.toCalLife.mapList":
                return page(p, store.maps, null, m -> {
                    JSONObject link = new JSONObject();
                    link.put("name", m.getString("name"));
                    link.put("url", m.getString("url"));
                    return link;
                });
            case "v3.clientversion.checkUpdates":
                return ok(copy(store.update), "");
            case "v4.gachaDefaultConfig.queryById": {
                JSONObject config = store.trialConfigs.getJSONObject(str(p, "recordId"));
                return config == null ? fail(404, "config not found") : ok(copy(config), "");
            }
            case "v3.archive.setDetail": {
                JSONObject config = store.gameConfigs.getJSONObject(str(p, "archivePackageName"));
                return config == null ? fail(404, "no config for this game") : ok(copy(config), "");
            }
            default:
                return fail(404, "unknown method");
        }
    }

    // ---- shares ----

    /** Published shares filtered by the list parameters ShareListRequest sends ("" = no filter). */
    private List<JSONObject> publicShares(JSONObject p) {
        String keyword = str(p, "archiveName");
        String excludeId = str(p, "excludeId");
        return select(store.shares, a -> "published".equals(a.getString("status"))
                && matches(p, "archivePackageName", a.getString("packageName"))
                && matches(p, "archiveType", a.getString("archiveType"))
                && matches(p, "userId", a.getString("userId"))
                && contains(a.getString("archiveName"), keyword)
                && !(excludeId.length() > 0 && excludeId.equals(a.getString("id"))));
    }

    private JSONObject shareView(JSONObject share) {
        JSONObject view = copy(share);
        JSONObject publisher = store.user(share.getString("userId"));
        view.put("nickName", publisher == null ? "" : publisher.getString("nickName"));
        view.put("userIcon", publisher == null ? "" : publisher.getString("avatar"));
        return view;
    }

    private JSONObject shareDetail(JSONObject p) {
        JSONObject share = Store.find(store.shares, "id", str(p, "recordId"));
        return share == null ? fail(404, "share not found") : ok(shareView(share), "");
    }

    private JSONObject addShareZan(JSONObject p, JSONObject user) {
        JSONObject share = Store.find(store.shares, "id", str(p, "recordId"));
        if (share == null) {
            return fail(404, "share not found");
        }
        if (!store.like("share:" + share.getString("id"), id(user))) {
            return fail(409, "you already liked this share");
        }
        share.put("zanCount", share.getIntValue("zanCount") + 1);
        return ok(String.valueOf(share.getIntValue("zanCount")), "liked");
    }

    private JSONObject downloadShare(JSONObject p, JSONObject user) {
        JSONObject share = Store.find(store.shares, "id", str(p, "recordId"));
        if (share == null) {
            return fail(404, "share not found");
        }
        JSONObject record = findDownload(id(user), share.getString("id"));
        if (record == null) {
            record = new JSONObject();
            record.put("userId", id(user));
            record.put("recordId", share.getString("id"));
            store.downloads.add(record);
        }
        record.put("time", System.currentTimeMillis());
        return ok(null, "");
    }

    /** The user's downloaded shares, latest download first. */
    private JSONObject downloadList(JSONObject p, JSONObject user) {
        List<JSONObject> records = select(store.downloads, d -> id(user).equals(d.getString("userId")));
        records.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("time")).reversed());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : records) {
            JSONObject share = Store.find(store.shares, "id", d.getString("recordId"));
            if (share != null && matches(p, "packageName", share.getString("packageName"))) {
                list.add(share);
            }
        }
        return page(p, list, null, this::shareView);
    }

    private JSONObject deleteDownloadRecord(JSONObject p, JSONObject user) {
        JSONObject record = findDownload(id(user), str(p, "recordId"));
        if (record == null) {
            return fail(404, "download record not found");
        }
        store.downloads.remove(record);
        return ok(null, "download record deleted");
    }

    private JSONObject findDownload(String userId, String shareId) {
        for (JSONObject d : store.downloads) {
            if (userId.equals(d.getString("userId")) && shareId.equals(d.getString("recordId"))) {
                return d;
            }
        }
        return null;
    }

    /**
     * Publishes one of the user's cloud archives (archiveId); title, description and cover keys
     * (comma list, first one is the cover) come from the request.
     */
    private JSONObject share(JSONObject p, JSONObject user) {
        JSONObject archive = userArchive(str(p, "archiveId"), user);
        if (archive == null) {
            return fail(404, "archive not found");
        }
        String covers = str(p, "archiveCover");
        String cover = covers.isEmpty() ? "" : Store.urlOf(covers.split(",")[0]);
        JSONObject share = publish(archive, str(p, "archiveName"), str(p, "description"), cover);
        share.put("archiveTag", (int) num(str(p, "archiveTag")));
        return ok(share.getString("id"), "shared");
    }

    private JSONObject publish(JSONObject archive, String title, String description, String cover) {
        long now = System.currentTimeMillis();
        JSONObject share = new JSONObject();
        share.put("id", store.nextId());
        share.put("archiveId", archive.getString("id"));
        share.put("userId", archive.getString("userId"));
        share.put("archiveName", title);
        share.put("archiveCover", cover);
        share.put("description", description);
        for (String field : new String[]{"archiveType", "archiveUrl", "archiveSize", "versionCode",
                "versionName", "packageName", "humanSlot", "buildingSlot"}) {
            if (archive.containsKey(field)) {
                share.put(field, archive.get(field));
            }
        }
        share.put("archiveTag", 0);
        share.put("zanCount", 0);
        share.put("topFlag", 0);
        share.put("shareFlag", 1);
        share.put("status", "published");
        share.put("createDatetime", now);
        share.put("updateDatetime", now);
        share.put("auditDatetime", now);
        store.shares.add(share);
        archive.put("shareFlag", 1);
        return share;
    }

    private JSONObject deleteShare(JSONObject p, JSONObject user) {
        JSONObject share = Store.find(store.shares, "id", str(p, "recordId"));
        if (share == null) {
            return fail(404, "share not found");
        }
        if (!id(user).equals(share.getString("userId"))) {
            return fail(403, "this share is not yours");
        }
        store.shares.remove(share);
        JSONObject archive = userArchive(share.getString("archiveId"), user);
        if (archive != null && Store.find(store.shares, "archiveId", archive.getString("id")) == null) {
            archive.put("shareFlag", 0);
        }
        return ok(null, "share deleted");
    }

    // ---- comments ----

    private JSONObject commentView(JSONObject comment) {
        JSONObject view = copy(comment);
        JSONObject author = store.user(comment.getString("userId"));
        view.put("nickName", author == null ? "" : author.getString("nickName"));
        view.put("icon", author == null ? "" : author.getString("avatar"));
        return view;
    }

    private JSONObject postComment(JSONObject p, JSONObject user) {
        if (Store.find(store.shares, "id", str(p, "shareId")) == null) {
            return fail(404, "share not found");
        }
        JSONObject comment = new JSONObject();
        comment.put("id", store.nextId());
        comment.put("shareId", str(p, "shareId"));
        comment.put("userId", id(user));
        comment.put("commentContent", str(p, "commentContent"));
        comment.put("praiseCount", 0);
        comment.put("createTime", System.currentTimeMillis());
        store.comments.add(comment);
        return ok(commentView(comment), "comment posted");
    }

    private JSONObject addCommentZan(JSONObject p, JSONObject user) {
        JSONObject comment = Store.find(store.comments, "id", str(p, "recordId"));
        if (comment == null) {
            return fail(404, "comment not found");
        }
        if (!store.like("comment:" + comment.getString("id"), id(user))) {
            return fail(409, "you already liked this comment");
        }
        comment.put("praiseCount", comment.getIntValue("praiseCount") + 1);
        return ok(String.valueOf(comment.getIntValue("praiseCount")), "liked");
    }

    // ---- cloud archives ----

    private JSONObject userArchive(String id, JSONObject user) {
        JSONObject archive = Store.find(store.userArchives, "id", id);
        return archive != null && id(user).equals(archive.getString("userId")) ? archive : null;
    }

    private JSONObject addUserArchive(JSONObject p, JSONObject user) {
        long now = System.currentTimeMillis();
        JSONObject archive = new JSONObject();
        archive.put("id", store.nextId());
        archive.put("archiveId", archive.getString("id"));
        archive.put("userId", id(user));
        archive.put("shareFlag", 0);
        archive.put("status", "unpublished");
        archive.put("createDatetime", now);
        setArchiveFields(archive, p);
        store.userArchives.add(archive);
        return archive;
    }

    private JSONObject updateUserArchive(JSONObject p, JSONObject user) {
        JSONObject archive = userArchive(str(p, "recordId"), user);
        if (archive == null) {
            return fail(404, "archive not found");
        }
        setArchiveFields(archive, p);
        return ok(archive.getString("id"), "archive saved");
    }

    private JSONObject addAndShare(JSONObject p, JSONObject user) {
        JSONObject archive = addUserArchive(p, user);
        publish(archive, archive.getString("archiveName"), archive.getString("description"), "");
        return ok(archive.getString("id"), "archive saved and shared");
    }

    /** Copies the fields UserArchiveRequest sends (those present) into a cloud archive. */
    private static void setArchiveFields(JSONObject archive, JSONObject p) {
        for (String field : new String[]{"archiveName", "description", "archiveType", "archiveUrl",
                "versionName", "packageName", "source", "isShare"}) {
            if (p.containsKey(field)) {
                archive.put(field, p.getString(field));
            }
        }
        if (p.containsKey("archiveSize")) {
            archive.put("archiveSize", num(p.getString("archiveSize")));
        }
        for (String field : new String[]{"versionCode", "humanSlot", "buildingSlot"}) {
            if (p.containsKey(field)) {
                archive.put(field, (int) num(p.getString(field)));
            }
        }
        archive.put("updateDatetime", System.currentTimeMillis());
    }

    // ---- encyclopedia ----

    /** A list row (BookCategory): id, name, image. */
    private static JSONObject category(JSONObject record, String nameField) {
        JSONObject row = new JSONObject();
        row.put("id", record.getString("id"));
        row.put("name", record.getString(nameField));
        row.put("image", record.getString("image"));
        return row;
    }

    /** A recipe with its ingredient ids expanded to {id, objectName, image}. */
    private JSONObject cookBookView(JSONObject book) {
        JSONObject view = copy(book);
        List<JSONObject> ingredients = new ArrayList<>();
        for (Object id : book.getJSONArray("objectList")) {
            JSONObject object = Store.find(store.objects, "id", String.valueOf(id));
            if (object != null) {
                JSONObject item = new JSONObject();
                item.put("id", object.getString("id"));
                item.put("objectName", object.getString("objectName"));
                item.put("image", object.getString("image"));
                ingredients.add(item);
            }
        }
        view.put("objectList", ingredients);
        return view;
    }

    private JSONObject detail(List<JSONObject> records, JSONObject p, Function<JSONObject, JSONObject> view) {
        JSONObject record = Store.find(records, "id", str(p, "recordId"));
        return record == null ? fail(404, "not found") : ok(view.apply(record), "");
    }

    /** Keeps a report as sent (every parameter), with who sent it and when. */
    private JSONObject report(String method, JSONObject p, JSONObject user) {
        JSONObject report = new JSONObject();
        report.put("id", store.nextId());
        report.put("method", method);
        report.put("userId", id(user));
        report.put("createTime", System.currentTimeMillis());
        report.put("params", copy(p));
        store.reports.add(report);
        return ok(report.getString("id"), "thank you, your report was received");
    }

    // ---- envelope and helpers ----

    /** One page of the records, sorted by order (null: store order), each turned into its view. */
    private static JSONObject page(JSONObject p, List<JSONObject> records, Comparator<JSONObject> order,
                                   Function<JSONObject, JSONObject> view) {
        List<JSONObject> all = new ArrayList<>(records);
        if (order != null) {
            all.sort(order);
        }
        int page = Math.max(1, p.getIntValue("page"));
        int pageSize = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
        int from = Math.min(all.size(), (page - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject r : all.subList(from, to)) {
            results.add(view.apply(r));
        }
        JSONObject answer = ok(results, "");
        answer.put("curPage", page);
        answer.put("totalPages", (all.size() + pageSize - 1) / pageSize);
        answer.put("count", all.size());
        return answer;
    }

    private static JSONObject ok(Object results, String msg) {
        return envelope(true, 0, msg, results);
    }

    private static JSONObject fail(int code, String msg) {
        return envelope(false, code, msg, null);
    }

    private static JSONObject envelope(boolean success, int code, String msg, Object results) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("isSuccess", success);
        answer.put("curPage", 0);
        answer.put("totalPages", 0);
        answer.put("count", 0);
        answer.put("results", results);
        return answer;
    }

    private static List<JSONObject> select(List<JSONObject> records, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** True when the parameter is empty (no filter) or equals the value. */
    private static boolean matches(JSONObject p, String param, String value) {
        String wanted = str(p, param);
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** Case-insensitive substring test; an empty keyword matches everything. */
    private static boolean contains(String text, String keyword) {
        return keyword.isEmpty() || (text != null && text.toLowerCase().contains(keyword.toLowerCase()));
    }

    private static String str(JSONObject p, String name) {
        String value = p.getString(name);
        return value == null ? "" : value.trim();
    }

    private static long num(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String id(JSONObject user) {
        return user.getString("id");
    }

    private static JSONObject copy(JSONObject record) {
        JSONObject copy = new JSONObject();
        copy.putAll(record);
        return copy;
    }
}
