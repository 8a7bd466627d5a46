package app.lib.base.helper;

import android.app.Application;

import net.client.HttpClient;

/**
 * Sets up the libraries the app uses at start-up. Only the HTTP client needs it: the other
 * helpers take the application from BaseApplication when first used, and DownloadHelper is set
 * up by the App itself.
 */
public class AppInitializer {

    public static void init(Application application) {
        HttpClient.getInstance();
    }
}
