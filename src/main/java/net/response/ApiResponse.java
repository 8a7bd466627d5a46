package net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * The server's answer: {"code","msg","isSuccess","curPage","totalPages","count","results"}.
 * code 0 is a success; transport failures carry code -1.
 */
public class ApiResponse<T> {

    public String message;
    public int code;
    public int curPage;
    public int totalPages;
    public int count;
    public T results;

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * A failed answer with code -1 and the given message.
     */
    public static <T> ApiResponse<T> failure(String message) {
        ApiResponse<T> response = new ApiResponse<>();
        response.code = -1;
        response.message = message;
        return response;
    }

    /**
     * The default parser: the envelope, and results read into resultType with fastjson. For a
     * String result the string value or the JSON text of results is kept.
     */
    @SuppressWarnings("unchecked")
    public static <T> ApiResponse<T> parse(String body, Type resultType) {
        JSONObject object = JSON.parseObject(body);
        ApiResponse<T> response = new ApiResponse<>();
        response.message = object.getString("msg");
        response.code = object.getIntValue("code");
        response.curPage = object.getIntValue("curPage");
        response.totalPages = object.getIntValue("totalPages");
        response.count = object.getIntValue("count");
        if (resultType == String.class) {
            Object results = object.get("results");
            if (results == null || results instanceof String) {
                response.results = (T) results;
            } else {
                response.results = (T) JSON.toJSONString(results);
            }
        } else {
            response.results = object.getObject("results", resultType);
        }
        return response;
    }

    /**
     * Builds a successful answer without a request.
     */
    public static class ResultBuilder<T> {

        private Object items;

        public ResultBuilder<T> setItems(Object items) {
            this.items = items;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <R> ApiResponse<R> build() {
            ApiResponse<R> response = new ApiResponse<>();
            response.results = (R) items;
            return response;
        }
    }
}
