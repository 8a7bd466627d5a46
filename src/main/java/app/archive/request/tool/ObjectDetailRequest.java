/*
 * Builds the v4.toCalLifeTool.objectDetail call returning a BookItem; setObjectId places the
 * object's id in params.recordId.
 */
package app.archive.request.tool;

import app.story.book.BookItem;

import base.net.request.ApiRequest;

public class ObjectDetailRequest extends ApiRequest<BookItem> {

    @Override
    public String getMethod() {
        return "v4.toCalLifeTool.objectDetail";
    }

    public void setObjectId(String id) {
        params.recordId = id;
    }
}
