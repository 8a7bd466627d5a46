package app.archive.request.tool;

import base.net.request.ApiRequest;

/**
 * 添加菜谱
 */
public class CookBookAddRequest extends ApiRequest<String> {

    /**
     * Each setter fills a single params field with no defaults. Cook time goes in image and
     * difficulty in objectNames, both as strings.
     */
    @Override
    public String getMethod() {
        return "v4.toCalLife.cookBookAdd";
    }

    public void setCookName(String name) {
        params.bookLocation = name;
    }

    public void setCookImage(String image) {
        params.bookName = image;
    }

    public void setCookIngredients(String ingredients) {
        params.buildLocation = ingredients;
    }

    public void setCookDesc(String desc) {
        params.description = desc;
    }

    public void setCookTime(String cookTime) {
        params.image = cookTime;
    }

    public void setCookDifficulty(String difficulty) {
        params.objectNames = difficulty;
    }
}
