/*
 * Stores two settings objects as JSON in the app's shared preferences, each under its own key. The
 * singleton's constructor loads the TrialConfig once and keeps it in memory. The GameConfig is
 * read fresh from storage on every call. Saving a TrialConfig replaces the in-memory copy and
 * writes it back, so getConfig returns the latest save without reading preferences again.
 */
package app.settings;

import android.content.SharedPreferences;

import com.ralrivia.tool.app.App;

import app.modules.base.utils.JsonUtil;
import app.game.config.GameConfig;
import app.game.trial.TrialConfig;

public class ConfigStore {

    public static final String CONFIG_KEY = "CONFIG";

    public static final String ARCHIVE_CONFIG_KEY = "ARCHIVE_CONFIG";

    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see the
     * fully built object.
     */
    public static volatile ConfigStore instance;

    /**
     * Starts as a default TrialConfig, so getConfig returns a non-null value even when nothing is
     * stored or parsing fails.
     */
    public TrialConfig config = new TrialConfig();

    public final static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    public ConfigStore() {
        try {
            SharedPreferences sharedPreferences = App.getAppInstance().getSharedPreferences();
            // A missing key gives an empty string; a null parse result or any exception keeps the
            // default config.
            String config = sharedPreferences.getString(CONFIG_KEY, "");
            TrialConfig trialConfig = (TrialConfig) JsonUtil.getInstance().fromJson(config, TrialConfig.class);
            if (trialConfig != null) {
                this.config = trialConfig;
            }
        } catch (Exception exception) {
        }
    }

    public GameConfig getArchiveConfig() {
        try {
            SharedPreferences sharedPreferences = App.getAppInstance().getSharedPreferences();
            String config = sharedPreferences.getString(ARCHIVE_CONFIG_KEY, "");
            // Returns whatever the JSON helper produces for the stored string, or null if an
            // exception is thrown.
            return (GameConfig) JsonUtil.getInstance().fromJson(config, GameConfig.class);
        } catch (Exception exception) {
            return null;
        }
    }

    public TrialConfig getConfig() {
        return this.config;
    }

    public void saveConfig(TrialConfig config) {
        // Null is ignored, so the in-memory config stays non-null.
        if (config == null) return;
        this.config = config;
        String src = JsonUtil.getInstance().toJson(this.config, TrialConfig.class);
        SharedPreferences sharedPreferences = App.getAppInstance().getSharedPreferences();
        // apply() writes in the background, but the field is already updated, so readers in this
        // process see the change at once.
        sharedPreferences.edit().putString(CONFIG_KEY, src).apply();
    }

    public void saveArchiveConfig(GameConfig config) {
        if (config == null) return;
        String src = JsonUtil.getInstance().toJson(config, GameConfig.class);
        SharedPreferences sharedPreferences = App.getAppInstance().getSharedPreferences();
        sharedPreferences.edit().putString(ARCHIVE_CONFIG_KEY, src).apply();
    }
}
