package app.base.common.player;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Probes a media URL before it is played.
 */
public class UrlChecker {

    public static final int TIMEOUT_MS = 5000;

    /**
     * The HTTP status of a HEAD request for url, or -1 when there is no answer (bad URL, no
     * connection). Blocks: call it off the main thread.
     */
    public static int getHttpCode(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            return connection.getResponseCode();
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
