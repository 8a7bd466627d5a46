/*
 * Abstract base that gives subclasses a nameList field mapped from JSON.
 */
package app.game.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public abstract class ListConfig {

    @JSONField(name = "nameList")
    public List<String> nameList;


}
