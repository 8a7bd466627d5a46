/*
 * Adds search, filtering and tracking to the archive list presenter. parseArguments fills the
 * action name, keyword, type, search type, user id and exclude id, and loadPage sends them in a
 * ShareListRequest. Each action override sends a tracking event before running the parent's
 * behavior. The tracking helpers choose the event in the same order: search type set, then
 * mineOnly, then whether actionName is the top list action, otherwise the plain list event.
 */
package app.archive.ui;

import android.os.Bundle;
import android.text.TextUtils;

import app.archive.request.ShareListRequest;
import app.download.task.Archive;
import app.tracking.TrackingEvents;
import net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ArchiveSearchPresenter extends ArchiveActionPresenter {

    /**
     * Example: a non-empty searchType with mineOnly true still sends the search event, because
     * searchType is checked first.
     */
    private void trackDownload() {
        if (hasSearchType()) {
            TrackingEvents.trackSearchDownload();
        } else if (mineOnly) {
            TrackingEvents.trackMineDownload();
        } else {
            if (TextUtils.equals(actionName, "v4.archiveShare.topList")) {
                TrackingEvents.trackTopDownload();
            } else {
                TrackingEvents.trackListDownload();
            }
        }
    }

    /**
     * With no search type and mineOnly true, no detail event is sent at all.
     */
    private void trackDetail() {
        if (hasSearchType()) {
            TrackingEvents.trackSearchDetail();
        } else if (!mineOnly) {
            if (TextUtils.equals(actionName, "v4.archiveShare.topList")) {
                TrackingEvents.trackTopDetail();
            } else {
                TrackingEvents.trackListDetail();
            }
        }
    }

    private void trackPraise() {
        if (hasSearchType()) {
            TrackingEvents.trackSearchShare();
        } else if (mineOnly) {
            TrackingEvents.trackMineShare();
        } else {
            if (TextUtils.equals(actionName, "v4.archiveShare.topList")) {
                TrackingEvents.trackTopShare();
            } else {
                TrackingEvents.trackListShare();
            }
        }
    }

    private void trackUse() {
        if (hasSearchType()) {
            TrackingEvents.trackSearchUse();
        } else if (mineOnly) {
            TrackingEvents.trackMineUse();
        } else {
            if (TextUtils.equals(actionName, "v4.archiveShare.topList")) {
                TrackingEvents.trackTopUse();
            } else {
                TrackingEvents.trackListUse();
            }
        }
    }

    /**
     * Not read from the arguments; only setMineOnly changes it from false.
     */
    public boolean mineOnly = false;
    public String actionName;

    public String keyword;
    public String type;
    public String searchType;

    public String getActionName() {
        return actionName;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Null and empty both count as no search type.
     */
    public boolean hasSearchType() {
        return !TextUtils.isEmpty(searchType);
    }

    @Override public boolean isAutoLoad() {
        return false;
    }

    public void setMineOnly(boolean mineOnly) {
        this.mineOnly = mineOnly;
    }

    /**
     * startAt is sent as the page number; searchType goes through setOrdering, and userId and
     * excludeId through setPublishedByUser.
     */
    @Override public void loadPage(int startAt) {
        ShareListRequest request = new ShareListRequest();
        request.setPage(startAt);
        // Results go to the inherited pageCallback, and the request carries the same action name
        // that the tracking helpers compare.
        request.setCallback(pageCallback);
        request.setAction(actionName);
        request.setArchiveTypeFilter(type);
        request.setKeyword(keyword);
        request.setOrdering(searchType);
        request.setPublishedByUser(userId, excludeId);
        request.send();
    }

    @Override public void parseArguments(Bundle bundle) {
        // The parent's parsing runs first; userId and excludeId here are this class's own fields.
        super.parseArguments(bundle);
        keyword = bundle.getString("keyword");
        actionName = bundle.getString("action_name");
        type = bundle.getString("type");
        searchType = bundle.getString("search_type");
        userId = bundle.getString("user_id");
        excludeId = bundle.getString("exclude_id");
    }

    @Override public void loadData() {
        // A search without a keyword shows an empty page instead of sending a request
        if (hasSearchType() && TextUtils.isEmpty(keyword)) {
            // Example: with searchType set and keyword null, resultCallback gets an empty list at
            // once. With searchType unset, an empty keyword still goes to super.loadData.
            ApiResponse<List<Archive>> response = new ApiResponse.ResultBuilder<List<Archive>>()
                    .setItems(new ArrayList<Archive>()).build();
            resultCallback.onSuccess(response);
        } else {
            super.loadData();
        }
    }

    public String userId;
    public String excludeId;

    @Override public void openDetail(Archive archive) {
        // Tracking runs before the parent's null check, so a null archive is still counted.
        trackDetail();
        super.openDetail(archive);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override public void downloadArchive(Archive archive) {
        // The event is sent before the permission check, so it is counted even if access is
        // refused.
        trackDownload();
        super.downloadArchive(archive);
    }

    @Override public void playArchive(Archive archive) {
        trackUse();
        super.playArchive(archive);
    }

    @Override public void praiseArchive(Archive archive) {
        trackPraise();
        super.praiseArchive(archive);
    }

}
