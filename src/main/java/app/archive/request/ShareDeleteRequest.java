/*
 * Deletes a download record, or the share itself if deleteShare is called before sending. The user
 * id is read from LoginManager at construction, and setShareId fills recordId.
 */
package app.archive.request;

import app.client.base.manager.login.LoginManager;

import base.net.request.ApiRequest;

public class ShareDeleteRequest extends ApiRequest<String> {

    public ShareDeleteRequest(){
        params.userId = LoginManager.getInstance().getUserId();
        setMethod("v4.archiveShare.deleteDownloadRecord");
    }

    public void deleteShare(){
        setMethod("v4.archiveShare.deleteShare");
    }


    public void setShareId(String id) {
        params.recordId = id;
    }
}
