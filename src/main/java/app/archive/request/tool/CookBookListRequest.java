/*
 * Builds the paged v4.toCalLifeTool.cookBookList query, twelve entries per page, sent without
 * token or login; setCookCategory places its argument unchanged in params.cookBookName.
 */
package app.archive.request.tool;

import app.story.book.BookCategory;

import base.net.request.PageRequest;

public class CookBookListRequest extends PageRequest<BookCategory> {

    public CookBookListRequest(){
        setPageSize(12);
    }

    @Override
    public String getMethod() {
        return "v4.toCalLifeTool.cookBookList";
    }

    @Override
    public boolean requiresToken() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    public void setCookCategory(String category) {
        params.cookBookName = category;
    }
}
