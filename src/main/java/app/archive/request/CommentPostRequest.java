/*
 * Builds the v4.archiveShareComment.post call: setContent fills params.commentContent and
 * setExcludeId fills params.shareId, each copying its argument unchanged.
 */
package app.archive.request;

import app.social.comment.Comment;

import base.net.request.ApiRequest;

public class CommentPostRequest extends ApiRequest<Comment> {

    public void setContent(String commentId){
        params.commentContent = commentId;
    }

    @Override
    public String getMethod() {
        return "v4.archiveShareComment.post";
    }

    public void setExcludeId(String content) {
        params.shareId = content;
    }
}
