package app.archive.request.tool;

import base.net.request.ApiRequest;

/**
 * 添加彩蛋
 */
public class EggAddRequest extends ApiRequest<String> {

    @Override
    public String getMethod() {
        return "v4.toCalLife.eggAdd";
    }

    /**
     * The egg content is sent as eggContent and the cover as image.
     */
    public void setEggContent(String content) {
        params.eggContent = content;
    }

    public void setEggCover(String cover) {
        params.image = cover;
    }

    public void setTriggerLocation(String location) {
        params.triggerLocation = location;
    }


}
