/*
 * Builds the paged v4.toCalLifeTool.objectList query, twelve per page, sent without token or
 * login; setQuery places the search text in params.objectName, the same field ObjectAddRequest
 * fills with an object's name.
 */
package app.archive.request.tool;

import app.story.book.BookCategory;

import base.net.request.PageRequest;

public class ObjectListRequest extends PageRequest<BookCategory> {

    public ObjectListRequest(){
        setPageSize(12);
    }

    @Override
    public String getMethod() {
        return "v4.toCalLifeTool.objectList";
    }

    @Override
    public boolean requiresToken() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }


    public void setQuery(String query) {
        params.objectName = query;
    }
}
