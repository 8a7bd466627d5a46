/*
 * Describes one call of the server API. A subclass fixes the result type T through its generic
 * superclass, the caller fills params, sets the method and a callback, and execute() hands the
 * request to the shared HttpClient. buildBody() turns params into the JSON body by reflection, and
 * parseResponse() reads the answer using getResultType(), which walks the subclass chain to find
 * what T stands for.
 */
package base.net.request;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import net.callback.ResponseCallback;
import net.client.HttpClient;
import net.response.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * One call of the app's server API: POST {server_url}{method} with the non-null fields of
 * {@link #params} as a JSON body. The answer's results are read into T.
 */
public abstract class ApiRequest<T> {

    /**
     * Final, so callers fill its fields instead of replacing it; buildBody() reads these fields
     * when the body is built.
     */
    public final Params params = new Params();

    public ResponseCallback<T> callback;

    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Same as {@link #setMethod(String)}.
     */
    public void setAction(String action) {
        setMethod(action);
    }

    /**
     * Send the signed-in user's token with the request.
     */
    public boolean requiresToken() {
        return true;
    }

    /**
     * Fail the request locally when nobody is signed in.
     */
    public boolean requiresLogin() {
        return false;
    }

    /**
     * True when {@link #parseResponse(String)} is overridden to read the body itself.
     */
    public boolean usesCustomParser() {
        return false;
    }

    /**
     * Reads the response body; the default is the fastjson envelope parser.
     */
    public ApiResponse<T> parseResponse(String body) {
        return ApiResponse.parse(body, getResultType());
    }

    /**
     * Returns this so the calls can be chained, e.g. request.setCallback(cb).execute().
     */
    public ApiRequest<T> setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        HttpClient.getInstance().execute(this);
    }

    /**
     * Same as {@link #execute()}.
     */
    public void send() {
        execute();
    }

    /**
     * The JSON body: every non-null field of params.
     */
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        // getFields() gives only public fields, so a field added to Params must be public to be
        // sent.
        for (Field field : Params.class.getFields()) {
            try {
                Object value = field.get(params);
                // An unset field is left out of the body rather than sent as JSON null.
                if (value != null) {
                    body.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    /**
     * T as declared by the subclass chain, e.g. List&lt;Archive&gt; for a PageRequest&lt;Archive&gt;.
     */
    public Type getResultType() {
        Map<TypeVariable<?>, Type> variables = new HashMap<>();
        Class<?> type = getClass();
        // Walks up one superclass per step and records each level's type arguments, so a later
        // level can look up a variable bound below it; e.g. if A extends PageRequest<Archive> and
        // PageRequest<X> extends ApiRequest<List<X>>, the first step maps X to Archive and the
        // second maps T to List<Archive>.
        while (type != ApiRequest.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                type = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] names = type.getTypeParameters();
                Type[] values = parameterized.getActualTypeArguments();
                for (int i = 0; i < names.length; i++) {
                    variables.put(names[i], resolve(values[i], variables));
                }
            } else {
                // A non-generic superclass passes no arguments; reaching a raw ApiRequest this way
                // ends the loop with T unmapped, so the result is Object.
                type = (Class<?>) superType;
            }
        }
        Type result = variables.get(ApiRequest.class.getTypeParameters()[0]);
        return result != null ? result : Object.class;
    }

    /**
     * Replaces type variables with the values found so far and recurses into generic arguments; a
     * variable with no value becomes Object, and any other kind of type is returned unchanged.
     */
    private static Type resolve(Type type, Map<TypeVariable<?>, Type> variables) {
        if (type instanceof TypeVariable) {
            Type value = variables.get(type);
            return value != null ? value : Object.class;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] arguments = parameterized.getActualTypeArguments().clone();
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = resolve(arguments[i], variables);
            }
            // Rebuilt with fastjson's ParameterizedTypeImpl so the resolved arguments, e.g.
            // List<Archive>, reach the parser as a parameterized type.
            return new ParameterizedTypeImpl(arguments, parameterized.getOwnerType(), parameterized.getRawType());
        }
        return type;
    }

    /**
     * The request fields; null fields are not sent.
     */
    public static class Params {
        public String appId;
        /**
         * Goes into the body as a JSON array; every other field is a String.
         */
        public JSONArray appVersions;
        public String archiveCover;
        public String archiveId;
        public String archiveName;
        public String archivePackageName;
        public String archiveSetId;
        public String archiveSize;
        public String archiveTag;
        public String archiveType;
        public String archiveUrl;
        public String bookLocation;
        public String bookName;
        public String buildLocation;
        public String buildingSlot;
        public String commentContent;
        public String cookBookName;
        public String description;
        public String eggContent;
        public String excludeId;
        public String humanSlot;
        public String image;
        public String isShare;
        public String objectLocation;
        public String objectName;
        public String objectNames;
        public String ordering;
        public String ownerId;
        public String packageName;
        public String recordId;
        public String shareId;
        public String source;
        public String status;
        public String triggerLocation;
        public String userId;
        public String versionCode;
        public String versionName;
    }
}
