/*
 * Builds a paged query over shared archives, ten per page, sent without token or login, with
 * filters collected in params by the setters. The constructor, setOrdering and setPublishedByUser
 * each re-read the current plugin package name from PluginLocator into archivePackageName. A value
 * set earlier through setArchivePackageName can therefore be overwritten by those calls.
 */
package app.archive.request;

import android.text.TextUtils;

import app.download.task.Archive;
import app.settings.PluginLocator;

import base.net.request.PageRequest;

public class ShareListRequest extends PageRequest<Archive> {

    public ShareListRequest() {
        setPageSize(10);
        setArchivePackageName(PluginLocator.getInstance().getPluginPackageName());
    }

    public void setCategory(String value) {
        params.appId = value;
    }

    /**
     * setMethod stores into method here. A null or empty method falls back to newList.
     */
    @Override
    public String getMethod() {
        if(TextUtils.isEmpty(method)){
            return "v4.archiveShare.newList";
        }
        return method;
    }

    public String method;

    /**
     * Does not call super.setMethod; only this class's field changes.
     */
    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public boolean requiresToken() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    public void setKeyword(String keyword) {
        params.archiveName = keyword;
    }

    public void setArchivePackageName(String packageName) {
        params.archivePackageName = packageName;
    }

    public void setArchiveTagFilter(String filter) {
        // TextUtils.isEmpty treats null as empty, so null and "" both send an empty tag instead of
        // null, while "hard" passes through unchanged.
        String filterValue = TextUtils.isEmpty(filter) ? "":filter;
        params.archiveTag = filterValue;
    }

    public void setArchiveTypeFilter(String filter) {
        // Same null-to-empty rule as the tag filter.
        String filterValue = TextUtils.isEmpty(filter) ? "":filter;
        params.archiveType = filterValue;
    }

    /**
     * A non-empty value also refreshes archivePackageName from the current plugin, replacing any
     * earlier setArchivePackageName value. An empty value only clears ordering.
     */
    public void setOrdering(String ordering) {
        if(TextUtils.isEmpty(ordering)){
            params.ordering = "";
        }else {
            params.ordering = ordering;
            setArchivePackageName(PluginLocator.getInstance().getPluginPackageName());
        }
    }

    public void setPublishedByUser(String userId, String excludeId) {
        // Both ids must be non-empty for the filter to apply. If either is missing, status, userId
        // and excludeId are all cleared together, so ("42", "") sends no user filter at all.
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(excludeId)){
            params.status = "";
            params.userId = "";
            params.excludeId = "";
        }else {
            params.status = "published";
            params.userId = userId;
            params.excludeId = excludeId;
            setArchivePackageName(PluginLocator.getInstance().getPluginPackageName());
        }
    }
}
