/*
 * Holds an object's id, name and image from JSON; every field starts null until parsed.
 */
package app.story.book;

import com.alibaba.fastjson.annotation.JSONField;

public class BookObject {
    /**
     * ID
     */
    @JSONField(name = "id")
    public String id;

    /**
     * 名称
     */
    @JSONField(name = "objectName")
    public String objectName;

    /**
     * 图片
     */
    @JSONField(name = "image")
    public String image;
}
