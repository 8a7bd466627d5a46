/*
 * Builds the paged v4.archiveShareComment.list query, ten comments per page, sent without token or
 * login; setUserId places its argument unchanged in params.shareId.
 */
package app.archive.request;

import app.social.comment.Comment;

import base.net.request.PageRequest;

public class CommentListRequest extends PageRequest<Comment> {

    public CommentListRequest(){
        setPageSize(10);
    }

    public void setUserId(String userId){
        params.shareId = userId;
    }

    @Override
    public String getMethod() {
        return "v4.archiveShareComment.list";
    }

    @Override
    public boolean requiresToken() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }
}
