/*
 * Runs HTTP GET downloads on one shared OkHttp client. One method reads the whole body as text for
 * a TextDownloadCallback; the other streams it into a file for a DownloadProgressListener. Both
 * report a malformed url at once through the failure callback, then enqueue the call, so every
 * later result arrives on OkHttp's threads. The file download resumes from the file's current
 * length and reports progress after each chunk.
 */
package app.core.base.helper;

import app.base.listener.DownloadProgressListener;
import app.core.base.net.callback.TextDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain GET downloads with OkHttp. Callbacks run on OkHttp's background threads.
 */
public class HttpDownloader {

    /**
     * One client serves both methods, so their calls share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads the url as text.
     */
    public static void download(String url, final TextDownloadCallback callback) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a url it cannot parse, and
            // that becomes a plain failure.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // not a valid http(s) url
            callback.onFailure();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early failure
                // return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure();
                        return;
                    }
                    // An exception from body.string() or from the callback's own onSuccess lands
                    // in the catch below and is reported as onFailure.
                    callback.onSuccess(body.string());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Downloads the url into target, resuming after the bytes already in the file
     * ("Range: bytes=&lt;length&gt;-"). A server that ignores the range sends the whole file, which
     * then replaces the old content.
     */
    public static void download(String url, final File target, final DownloadProgressListener listener) {
        // The bytes already on disk decide the range: a missing or empty file sends no Range
        // header and fetches from byte 0.
        final long existing = target.exists() ? target.length() : 0;
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (existing > 0) {
                builder.header("Range", "bytes=" + existing + "-");
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            listener.onFail();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onFail();
                        return;
                    }
                    // 206 = the server continues after the existing bytes; 200 = the whole file
                    boolean append = response.code() == HttpURLConnection.HTTP_PARTIAL;
                    long offset = append ? existing : 0;
                    // This is the total used for progress. With 1000 bytes on disk and a 206 body
                    // of 500, offset is 1000 and length is 1500; an unknown body length (-1) gives
                    // -1.
                    long length = body.contentLength() < 0 ? -1 : offset + body.contentLength();
                    boolean cancelled = false;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(target, append);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            // Cancellation is checked before each write, so a cancelled download
                            // keeps the bytes written so far, and a later call resumes after them.
                            if (listener.isCancelled()) {
                                cancelled = true;
                                break;
                            }
                            out.write(buffer, 0, len);
                            offset += len;
                            listener.onProgress(offset, length, false);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    if (cancelled) {
                        listener.onFail();
                    } else {
                        // The final report passes the written total as both progress and length,
                        // with done set to true.
                        listener.onProgress(offset, offset, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFail();
                }
            }
        });
    }
}
