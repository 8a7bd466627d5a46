/*
 * Turns each ApiRequest into a POST and routes every outcome through deliver as an ApiResponse:
 * missing login, a build error, a network error, a non-200 status, a parse error or a parsed body.
 * One OkHttpClient and one main-thread Handler are shared by all requests through the lazily
 * created singleton. Common headers are added only if setHeaderInjector was called before execute.
 */
package net.client;

import android.os.Handler;
import android.os.Looper;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.client.base.manager.login.LoginManager;
import base.net.request.ApiRequest;
import net.callback.ResponseCallback;
import net.response.ApiResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends ApiRequests: POST {server_url}{method} with a JSON body, off the main thread. The answer
 * is handed to the request's callback on the main thread.
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static volatile HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Bound to the main looper, so posted answers run on the main thread whatever thread OkHttp
     * calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HeaderInjector headerInjector;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the common headers (user token, client info) to every request.
     */
    public interface HeaderInjector {
        void injectHeaders(Request.Builder builder);
    }

    public void setHeaderInjector(HeaderInjector headerInjector) {
        this.headerInjector = headerInjector;
    }

    public <T> void execute(final ApiRequest<T> request) {
        // Fails at once with code -1 and sends nothing when the request needs a signed-in user and
        // none is signed in.
        if (request.requiresLogin() && !LoginManager.getInstance().isLoggedIn()) {
            deliver(request, ApiResponse.<T>failure("please sign in"));
            return;
        }
        Request.Builder builder = new Request.Builder();
        // Any exception while reading the server URL or building the body becomes a failure answer
        // with that exception's message, so the callback still gets a result.
        try {
            String url = BaseApplication.instance.getString(R.string.server_url) + request.getMethod();
            builder.url(url).post(RequestBody.create(request.buildBody().toString(), JSON));
        } catch (Exception e) {
            deliver(request, ApiResponse.<T>failure(e.getMessage()));
            return;
        }
        if (headerInjector != null) {
            headerInjector.injectHeaders(builder);
        }
        // Must run after the injector: removing "X-Client-User" earlier would leave nothing to
        // remove, and the injector would add it back.
        if (!request.requiresToken()) {
            builder.removeHeader("X-Client-User");
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(request, ApiResponse.<T>failure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse<T> result;
                try (ResponseBody body = response.body()) {
                    // Any status but 200, for example 404, gives a failure "HTTP 404" and the body
                    // is not parsed.
                    if (response.code() != HttpURLConnection.HTTP_OK) {
                        result = ApiResponse.failure("HTTP " + response.code());
                    } else if (request.usesCustomParser()) {
                        result = request.parseResponse(body.string());
                    } else {
                        result = ApiResponse.parse(body.string(), request.getResultType());
                    }
                } catch (Exception e) {
                    result = ApiResponse.failure(e.getMessage());
                }
                deliver(request, result);
            }
        });
    }

    private <T> void deliver(ApiRequest<T> request, final ApiResponse<T> response) {
        final ResponseCallback<T> callback = request.callback;
        // Without a callback the answer is dropped.
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleResult(response);
            }
        });
    }
}
