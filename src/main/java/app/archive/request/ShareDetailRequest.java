/*
 * Builds the v4.archiveShare.detail call, sent without token or login, that returns one Archive;
 * setShareId places the share's id in params.recordId.
 */
package app.archive.request;

import app.download.task.Archive;

import base.net.request.ApiRequest;

public class ShareDetailRequest extends ApiRequest<Archive> {

    public void setShareId(String id) {
        params.recordId = id;
    }

    @Override
    public String getMethod() {
        return "v4.archiveShare.detail";
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public boolean requiresToken() {
        return false;
    }
}
