/*
 * Builds the v4.toCalLifeTool.eggDetail call returning an EasterEgg; setEggId places the egg's id
 * in params.recordId.
 */
package app.archive.request.tool;

import app.story.book.EasterEgg;

import base.net.request.ApiRequest;

public class EggDetailRequest extends ApiRequest<EasterEgg> {

    @Override
    public String getMethod() {
        return "v4.toCalLifeTool.eggDetail";
    }

    public void setEggId(String id) {
        params.recordId = id;
    }
}
