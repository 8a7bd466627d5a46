/*
 * Set up like the download list request, with page size ten and the user id and plugin package
 * taken at construction, but it sends a different action string.
 */
package app.archive.request2;

import app.client.base.manager.login.LoginManager;
import base.request.ListRequest;
import app.download.task.Archive;
import app.settings.PluginLocator;

public class MyShareListRequest extends ListRequest<Archive> {

    public MyShareListRequest() {
        setPageSize(10);
        params.userId = LoginManager.getInstance().getUserId();
        params.packageName = PluginLocator.getInstance().getPluginPackageName();
    }

    @Override public String getAction() {
        return "v4.archiveShare.myShareList";
    }

}
