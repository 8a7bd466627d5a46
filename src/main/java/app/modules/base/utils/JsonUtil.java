package app.modules.base.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON conversion through fastjson.
 */
public class JsonUtil {

    private static final JsonUtil instance = new JsonUtil();

    public static JsonUtil getInstance() {
        return instance;
    }

    /**
     * Parses the text into an object of the class; null for empty text.
     */
    public Object fromJson(String json, Class<?> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Writes the object as JSON; the class may be null.
     */
    public String toJson(Object object, Class<?> clazz) {
        return JSON.toJSONString(object);
    }
}
