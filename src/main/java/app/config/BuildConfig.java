package app.config;

/**
 * 构建时对应的一些配置
 */
public final class BuildConfig {
    /**
     * 应用包名
     */
    public static final String APPLICATION_ID = "com.ralrivia.toca";

    public static final String LION_SPACE_AP_PACKAGE = "com.garnorio.market.space_ap";

    public static final String LION_MARKET_PACKAGE = "com.garnorio.market";

    /**
     * 当前编译的版本号
     */
    public static final int VERSION_CODE = 2024061712;
    /**
     * 当前编译的版本名
     */
    public static final String VERSION_NAME = "1.3";

    /**
     * 是否是debug模式
     */
    public static final boolean DEBUG = false;
    /**
     * 当前编译的类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 存档下载的ContentProvider
     */
    public static final String ARCHIVE_DOWN_PROVIDER = "com.ralrivia.toca.provider.ArchiveDownProvider";

    /**
     * TK游戏的ContentProvider
     */
    public static final String TK_GAME_PROVIDER = "com.ralrivia.toca.tk.provider.TKGameProvider";
}
