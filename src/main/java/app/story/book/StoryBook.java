/*
 * Holds one story book from JSON, including the BookObject entries it lists. id, bookName and
 * image default to "", while the location, description and nickname fields start null. objectList
 * starts as an empty ArrayList, so it can be iterated even when the JSON omits it.
 */
package app.story.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class StoryBook {
    /**
     * ID
     */
    @JSONField(name = "id")
    public String id = "";

    /**
     * 书本名称
     */
    @JSONField(name = "bookName")
    public String bookName = "";

    /**
     * 封面
     */
    @JSONField(name = "image")
    public String image = "";

    /**
     * 书本位置
     */
    @JSONField(name = "bookLocation")
    public String bookLocation;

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
    public String nickName;

    /**
     * 对象列表
     */
    @JSONField(name = "objectList")
    public List<BookObject> objectList = new ArrayList<>();

}
