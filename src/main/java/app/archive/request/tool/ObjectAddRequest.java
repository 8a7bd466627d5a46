package app.archive.request.tool;

import base.net.request.ApiRequest;

/**
 * Adds an object. The name goes in buildLocation and the key in objectName, with no defaults or
 * checks.
 */
public class ObjectAddRequest extends ApiRequest<String>{
    @Override
    public String getMethod() {
        return "v4.toCalLife.objectAdd";
    }

    public void setObjectName(String name) {
        params.buildLocation = name;
    }

    public void setObjectDesc(String desc) {
        params.description = desc;
    }

    public void setObjectImage(String image) {
        params.image = image;
    }

    public void setObjectCategory(String category) {
        params.objectLocation = category;
    }

    public void setObjectKey(String key) {
        params.objectName = key;
    }
}
