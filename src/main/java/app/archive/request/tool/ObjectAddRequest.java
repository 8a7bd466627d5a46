package app.archive.request.tool;

import base.net.request.ApiRequest;

/**
 * Adds an object (an item report): its name goes in objectName and its map in objectLocation,
 * with no defaults or checks.
 */
public class ObjectAddRequest extends ApiRequest<String>{
    @Override
    public String getMethod() {
        return "v4.toCalLife.objectAdd";
    }

    public void setBuildingName(String buildingName) {
        params.buildLocation = buildingName;
    }

    public void setObjectDesc(String desc) {
        params.description = desc;
    }

    public void setObjectImage(String image) {
        params.image = image;
    }

    public void setMapName(String mapName) {
        params.objectLocation = mapName;
    }

    public void setObjectName(String name) {
        params.objectName = name;
    }
}
