/*
 * Builds the v4.archiveShareComment.addZan call; setCommentId places the target comment's id in
 * params.recordId.
 */
package app.archive.request;

import base.net.request.ApiRequest;

public class CommentZanRequest extends ApiRequest<String> {

    public void setCommentId(String id){
        params.recordId = id;
    }

    @Override
    public String getMethod() {
        return "v4.archiveShareComment.addZan";
    }
}
