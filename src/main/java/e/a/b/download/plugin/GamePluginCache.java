/*
 * Caches plugin configuration by name in one process-wide instance. requestPlugin uses a known
 * GameConfig that has a configUrl. Otherwise it fetches the GameConfig with
 * ArchiveDetailSetRequest, stores it in memory and in ConfigStore, then continues with loadPlugin.
 * loadPlugin returns a cached ConfigTask or downloads and parses the config text, caching the
 * result. Network failures are reported through callback.onStart(); no separate failure method is
 * used.
 */
package e.a.b.download.plugin;

import android.text.TextUtils;

import net.response.ApiResponse;
import app.core.base.helper.HttpDownloader;
import app.core.base.helper.Logger;
import net.callback.ResponseCallback;
import app.core.base.net.callback.TextDownloadCallback;
import app.download.task.ConfigTask;
import app.download.task.FileFilterTask;
import app.game.config.GameConfig;
import app.archive.listener.LoadCallback;
import app.settings.ConfigStore;
import app.archive.request.ArchiveDetailSetRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述： 插件配置缓存
 */
public class GamePluginCache {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    public static volatile GamePluginCache instance;

    public static final GamePluginCache getInstance() {
        if (instance == null) {
            synchronized (GamePluginCache.class) {
                if (instance == null) {
                    instance = new GamePluginCache();
                }
            }
        }
        return instance;
    }

    /**
     * 保存插件配置
     */
    public HashMap<String, GameConfig> pluginConfigs = new HashMap<>();

    /**
     * 保存的文件配置
     */
    public HashMap<String, ConfigTask> configCache = new HashMap<>();

    /**
     * 加载插件，并下载配置信息
     */
    public void loadPlugin(String name, GameConfig config, LoadCallback callback) {
        // On a cache hit, the callback runs synchronously with no network request.
        ConfigTask task = getConfig(name);
        if (task != null) {
            callback.onLoaded(config, task);
        } else {
            //开始下载数据
            downloadConfig(false, config.configUrl, name, config, callback);
        }
    }

    /**
     * 加载插件配置数据
     */
    public void requestPlugin(String name, LoadCallback callback) {
        final GameConfig config = getPlugin(name);
        // A cached GameConfig with an empty configUrl is treated as unknown and fetched again.
        if (config != null && !TextUtils.isEmpty(config.configUrl)){
            loadPlugin(name, config, callback);
        }else {
            ArchiveDetailSetRequest request = new ArchiveDetailSetRequest();
            request.setName(name);
            request.setCallback(new ResponseCallback<GameConfig>() {
                @Override
                public void onSuccess(ApiResponse<GameConfig> response) {
                    // Storing the results before calling loadPlugin lets a later requestPlugin for
                    // the same name skip the request.
                    pluginConfigs.put(name, response.results);
                    //获取数据并保存
                    ConfigStore.getInstance().saveArchiveConfig(response.results);
                    loadPlugin(name, response.results, callback);
                }

                @Override
                public void onFailure(ApiResponse<GameConfig> response) {
                    callback.onStart();
                }
            });
            request.execute();
        }
    }


    /**
     * 下载配置
     */
    public void downloadConfig(final boolean isBackup, String configUrl, final String name, final GameConfig config, final LoadCallback callback) {
        HttpDownloader.download(configUrl, new TextDownloadCallback() {
            @Override
            public void onFailure() {
                // With isBackup true, one retry goes to config.configUrl with isBackup false. So
                // downloadConfig(true, urlA) failing twice ends in onStart after two attempts.
                if (isBackup){
                    downloadConfig(false, config.configUrl, name, config, callback);
                }else {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String response) throws Exception {
                Logger.log("GamePluginLog", "downloadConfig success", response);
                // Text that does not parse as JSON is still cached and delivered, after
                // task.onWarning(response). This name is therefore not downloaded again from this
                // cache.
                ConfigTask task = new FileFilterTask();
                try {
                    JSONObject object = new JSONObject(response);
                    task.parse(object);
                } catch (Exception e) {
                    task.onWarning(response);
                }

                configCache.put(name, task);
                callback.onLoaded(config, task);
            }
        });
    }

    /**
     * 获取配置
     */
    public ConfigTask getConfig(String name) {
        // Returns null until downloadConfig has stored a task for this name.
        return configCache.get(name);
    }

    /**
     * 按照名字获取插件
     */
    public GameConfig getPlugin(String name) {
        return pluginConfigs.get(name);
    }
}
