package app.archive.request.tool;

import base.net.request.ApiRequest;

/**
 * 添加菜谱
 */
public class CookBookAddRequest extends ApiRequest<String> {

    /**
     * Each setter fills a single params field with no defaults. The materials go in objectNames
     * as one comma-separated string, and the uploaded picture in image.
     */
    @Override
    public String getMethod() {
        return "v4.toCalLife.cookBookAdd";
    }

    public void setMapName(String mapName) {
        params.bookLocation = mapName;
    }

    public void setFoodsName(String foodsName) {
        params.bookName = foodsName;
    }

    public void setBuildingName(String buildingName) {
        params.buildLocation = buildingName;
    }

    public void setCookDesc(String desc) {
        params.description = desc;
    }

    public void setImage(String image) {
        params.image = image;
    }

    public void setMaterials(String materials) {
        params.objectNames = materials;
    }
}
