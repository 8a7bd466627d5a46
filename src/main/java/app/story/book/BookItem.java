/*
 * Holds one book entry mapped from JSON. id, image and nickName start as "", while objectName,
 * objectLocation, buildLocation and description start null. When the JSON omits them, only the
 * first three are non-null.
 */
package app.story.book;

import com.alibaba.fastjson.annotation.JSONField;

public class BookItem {
    /**
     * ID
     */
    @JSONField(name = "id")
    public String id = "";

    /**
     * 对象名称
     */
    @JSONField(name = "objectName")
    public String objectName;

    /**
     * 图片
     */
    @JSONField(name = "image")
    public String image = "";

    /**
     * 对象位置
     */
    @JSONField(name = "objectLocation")
    public String objectLocation;

    /**
     * 建造位置
     */
    @JSONField(name = "buildLocation")
    public String buildLocation;

    /**
     * 简介
     */
    @JSONField(name = "description")
    public String description;


    /**
     * 昵称
     */
    @JSONField(name = "nickName")
    public String nickName = "";


}
