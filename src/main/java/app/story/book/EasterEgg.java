/*
 * Holds one easter egg from JSON. id, triggerLocation and eggContent default to "", while nickName
 * and image start null and need a null check when the JSON omits them.
 */
package app.story.book;

import com.alibaba.fastjson.annotation.JSONField;

public class EasterEgg {
    /**
     * ID
     */
    @JSONField(name = "id")
    public String id = "";

    /**
     * 昵称
     */
    @JSONField(name = "nickName")
    public String nickName;

    /**
     * 图片
     */
    @JSONField(name = "image")
    public String image;

    /**
     * 触发位置
     */
    @JSONField(name = "triggerLocation")
    public String triggerLocation = "";

    /**
     * 彩蛋内容
     */
    @JSONField(name = "eggContent")
    public String eggContent = "";
}
