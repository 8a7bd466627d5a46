package app.lib.tool.settings;

/**
 * Whether APK downloads may run. Turned off when the main screen is destroyed, which stops a
 * running download; a new download turns it on again.
 */
public class DownloadConfig {

    private static final DownloadConfig instance = new DownloadConfig();

    private volatile boolean enabled = true;

    public static DownloadConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
