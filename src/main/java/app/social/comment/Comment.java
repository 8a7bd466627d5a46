/*
 * Holds one comment on a share as mapped from JSON: its id, author, text, praise count, creation
 * time, and the author's icon and nickname. It implements Serializable so instances can pass
 * through Java serialization.
 */
package app.social.comment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * 评论ID
     */
    @JSONField(name = "id")
    public String id;

    /**
     * 分享ID
     */
    @JSONField(name = "shareId")
    public String shareId;

    /**
     * 评论人ID
     */
    @JSONField(name = "userId")
    public String userId;

    /**
     * 评论内容
     */
    @JSONField(name = "commentContent")
    public String commentContent;

    /**
     * 赞数目
     */
    @JSONField(name = "praiseCount")
    public int praiseCount;

    /**
     * 评论创建时间
     */
    @JSONField(name = "createTime")
    public long createTime;


    /**
     * 用户图标
     */
    @JSONField(name = "icon")
    public String icon;

    /**
     * 用户昵称
     */
    @JSONField(name = "nickName")
    public String nickName;


    /**
     * Skipped when fastjson serializes, though still read when parsing and still kept by Java
     * serialization.
     */
    @JSONField(serialize = false)
    public int hidden;
}
