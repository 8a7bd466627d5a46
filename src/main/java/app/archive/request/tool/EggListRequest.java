/*
 * Builds the paged v4.toCalLifeTool.eggList query, ten per page, sent without token or login; it
 * adds no parameters of its own beyond the page size.
 */
package app.archive.request.tool;

import app.story.book.BookCategory;

import base.net.request.PageRequest;

public class EggListRequest extends PageRequest<BookCategory> {

    public EggListRequest(){
        setPageSize(10);
    }

    @Override
    public String getMethod() {
        return "v4.toCalLifeTool.eggList";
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
