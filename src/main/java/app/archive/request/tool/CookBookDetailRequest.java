/*
 * Builds the v4.toCalLifeTool.cookBookDetail call returning a StoryBook; setCookBookId places the
 * cookbook entry's id in params.recordId.
 */
package app.archive.request.tool;

import app.story.book.StoryBook;

import base.net.request.ApiRequest;

public class CookBookDetailRequest extends ApiRequest<StoryBook> {

    @Override
    public String getMethod() {
        return "v4.toCalLifeTool.cookBookDetail";
    }


    public void setCookBookId(String id) {
        params.recordId = id;
    }

}
