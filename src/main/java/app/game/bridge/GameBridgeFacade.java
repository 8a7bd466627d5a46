/*
 * Single entry point for talking to the game process. Every call first asks the plugin handler
 * whether collection is supported, then sends the request to the primary bridge if so and to the
 * secondary bridge otherwise. Calls without a package argument target one fixed game package.
 * collect is the exception: without support it returns an empty array instead of falling back.
 * Both bridges are process-wide singletons, so their connections are shared by all callers.
 */
package app.game.bridge;

import com.ralrivia.base.app.BaseApplication;

import app.floating.plugin.GamePluginHandler;

/**
 * 游戏通信统一门面
 * 统一封装与游戏进程的通信功能
 */
public class GameBridgeFacade {
    /**
     * Double-checked locking: volatile makes a fully built instance visible to threads that skip
     * the lock, and the inner null test stops two threads that both saw null from creating two
     * facades.
     */
    public volatile static GameBridgeFacade instance;

    public static GameBridgeFacade getInstance() {
        if (instance == null) {
            synchronized (GameBridgeFacade.class) {
                if (instance == null) {
                    instance = new GameBridgeFacade();
                }
            }
        }
        return instance;
    }

    public GameBridgeFacade() {
    }

    /**
     * 收集数据
     */
    public String[] collect(String[] zipPaths, String[] assetsPaths) {
        if (GamePluginHandler.isCollectSupported(BaseApplication.instance)) {
            // zipPaths is passed as the bridge's include list and assetsPaths as its exclude list.
            return PrimaryGameBridge.getIns().collect("com.tocaboca.tocalifeworld", zipPaths, assetsPaths);
        } else {
            return new String[]{};
        }
    }

    /**
     * 退出游戏
     */
    public void exitGame(String packageName) {
        if (GamePluginHandler.isCollectSupported(BaseApplication.instance)) {
            PrimaryGameBridge.getIns().exitGame(packageName);
        } else {
            // Unlike collect, exiting falls back to the secondary bridge when collection is
            // unsupported.
            SecondaryGameBridge.getIns().exitGame(packageName);
        }
    }

    /**
     * 检查主游戏连接是否活跃
     */
    public boolean isGameBinderAlive() {
        if (GamePluginHandler.isCollectSupported(BaseApplication.instance)) {
            // Only checks the map held by the chosen bridge; it does not start a connection.
            return PrimaryGameBridge.getIns().isClientBinderAlive("com.tocaboca.tocalifeworld");
        } else {
            return SecondaryGameBridge.getIns().isClientBinderAlive("com.tocaboca.tocalifeworld");
        }
    }

    /**
     * 检查指定游戏包连接是否活跃
     */
    public boolean isPackageBinderAlive(String packageName) {
        if (GamePluginHandler.isCollectSupported(BaseApplication.instance)) {
            return PrimaryGameBridge.getIns().isClientBinderAlive(packageName);
        } else {
            return SecondaryGameBridge.getIns().isClientBinderAlive(packageName);
        }
    }

    /**
     * 检查游戏是否活跃
     */
    public boolean isGameActive() {
        if (GamePluginHandler.isCollectSupported(BaseApplication.instance)) {
            return PrimaryGameBridge.getIns().isGameActive("com.tocaboca.tocalifeworld");
        } else {
            return SecondaryGameBridge.getIns().isGameActive("com.tocaboca.tocalifeworld");
        }
    }

    /**
     * 压缩文件
     */
    public boolean zipFile(String sourcePath, String[] relativePaths) {
        if (GamePluginHandler.isCollectSupported(BaseApplication.instance)) {
            return PrimaryGameBridge.getIns().zipFile("com.tocaboca.tocalifeworld", sourcePath, relativePaths);
        } else {
            return SecondaryGameBridge.getIns().zipFile("com.tocaboca.tocalifeworld", sourcePath, relativePaths);
        }
    }
}
