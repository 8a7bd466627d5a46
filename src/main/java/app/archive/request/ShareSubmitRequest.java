/*
 * Builds the v4.archiveShare.share call that publishes an archive; each setter copies its argument
 * unchanged into a single params field, with no defaults or checks, and the reply is a plain
 * String.
 */
package app.archive.request;

import base.net.request.ApiRequest;

public class ShareSubmitRequest extends ApiRequest<String> {
    @Override
    public String getMethod() {
        return "v4.archiveShare.share";
    }

    public void setShareTitle(String title) {
        params.archiveName = title;
    }

    public void setShareCover(String cover) {
        params.archiveId = cover;
    }

    public void setArchiveKey(String archiveKey) {
        params.archiveCover = archiveKey;
    }

    public void setArchiveId(String archiveId) {
        params.archiveTag = archiveId;
    }

    public void setShareDescription(String description) {
        params.description = description;
    }
}
