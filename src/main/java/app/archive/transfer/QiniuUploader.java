package app.archive.transfer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.callback.progress.ProgressListener;
import app.client.base.manager.login.LoginManager;
import app.download.task.DownloadTask;
import app.lib.base.request.header.HeaderHelper;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Sends files to the upload cloud (setting upload_url): POST {upload_url}?name=<file name> with
 * the file's bytes and the signed-in user's token; the cloud answers {"key":"media/…","url":…}.
 */
public class QiniuUploader {

    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Uploads task.targetFile on the calling thread: progress 0..1 through onProgress, then the
     * file's URL through onMessage; a failed upload ends in onComplete.
     */
    public static void uploadArchive(DownloadTask task, ProgressListener listener) {
        JSONObject answer = upload(task.targetFile, listener);
        if (answer == null) {
            listener.onComplete();
        } else {
            listener.onMessage(answer.getString("url"));
        }
    }

    /**
     * Uploads file under its name on the calling thread and returns the cloud's answer {key, url},
     * or null when the upload failed. listener (may be null) gets the progress.
     */
    public static JSONObject upload(File file, ProgressListener listener) {
        HttpUrl url = HttpUrl.get(BaseApplication.instance.getString(R.string.upload_url)).newBuilder()
                .addQueryParameter("name", file.getName())
                .build();
        Request.Builder builder = new Request.Builder().url(url).post(new FileBody(file, listener));
        if (LoginManager.getInstance().isLoggedIn()) {
            JSONObject user = new JSONObject();
            user.put("authorization_token", LoginManager.getInstance().getToken());
            builder.addHeader("X-Client-User", user.toJSONString());
        }
        HeaderHelper.addHeaders(BaseApplication.instance, builder);
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return JSON.parseObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file's bytes, reporting each whole percent sent.
     */
    private static class FileBody extends RequestBody {
        private final File file;
        private final ProgressListener listener;

        FileBody(File file, ProgressListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            int percent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int length;
                while ((length = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, length);
                    sent += length;
                    int now = (int) (sent * 100 / total);
                    if (listener != null && now != percent) {
                        percent = now;
                        listener.onProgress(sent / (double) total);
                    }
                }
            }
        }
    }
}
