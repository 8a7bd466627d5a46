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
     * The title is sent as eggContent and the cover as image.
     */
    public void setEggTitle(String title) {
        params.eggContent = title;
    }

    public void setEggCover(String cover) {
        params.image = cover;
    }

    public void setEggDesc(String desc) {
        params.triggerLocation = desc;
    }


}
