/*
 * Builds the v4.archiveShare.addZan call; setShareId places the share's id in params.recordId.
 */
package app.archive.request;

import base.net.request.ApiRequest;

public class ShareZanRequest extends ApiRequest<String> {


    @Override
    public String getMethod() {
        return "v4.archiveShare.addZan";
    }

    public void setShareId(String id){
        params.recordId = id;
    }
}
