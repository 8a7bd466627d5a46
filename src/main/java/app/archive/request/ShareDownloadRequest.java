/*
 * Builds the v4.archiveShare.downloadShare call; setFileName fills params.recordId and setToken
 * fills params.userId, each copied unchanged.
 */
package app.archive.request;

import base.net.request.ApiRequest;

public class ShareDownloadRequest extends ApiRequest<String> {
    @Override
    public String getMethod() {
        return "v4.archiveShare.downloadShare";
    }

    public void setFileName(String name) {
        params.recordId = name;
    }

    public void setToken(String token) {
        params.userId = token;
    }
}
