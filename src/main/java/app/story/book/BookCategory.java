/*
 * One book category with an id, a name and an image; each defaults to "" and stays non-null unless
 * the JSON supplies null. Extends TaskStatus.
 */
package app.story.book;

import com.alibaba.fastjson.annotation.JSONField;

import net.core.TaskStatus;

public class BookCategory extends TaskStatus {

    /**
     * Fixed layout type value for this item.
     */
    public static final int LAYOUT_TYPE = 12;

    /**
     * ID
     */
    @JSONField(name = "id")
    public String id = "";

    /**
     * 类型名称
     */
    @JSONField(name = "name")
    public String name = "";

    /**
     * 图片
     */
    @JSONField(name = "image")
    public String image = "";
}
