/*
 * Requests Archive pages ten at a time. The owner id sent in params defaults to the plugin package
 * name and is replaced by any later setOwnerId call. setUserId only stores the public userId
 * field.
 */
package app.archive.request2;

import base.request.ListRequest;
import app.download.task.Archive;
import app.settings.PluginLocator;

public class UserArchiveListRequest extends ListRequest<Archive> {

    public String userId;

    public UserArchiveListRequest() {
        setPageSize(10);
        setOwnerId(PluginLocator.getInstance().getPluginPackageName());
    }

    public void setOwnerId(String ownerId) {
        params.ownerId = ownerId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getAction() {
        return "v3.archive.userArchiveList";
    }
}
