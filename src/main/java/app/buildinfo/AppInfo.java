/*
 * Holds fixed build and package constants. Because they are static final primitives and strings,
 * Java inlines them into any class that reads them at compile time.
 */
package app.buildinfo;

/**
 * 文件描述: 应用信息
 */
public final class AppInfo {
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final boolean DEBUG = false;

    public static final String APP_PACKAGE_NAME = "com.garnorio.market";

    // BASE PACKAGE NAME
    public static final String BASE_PACKAGE = "com.ralrivia.base";

    public static final String NET_PROVIDER = "com.ralrivia.toca.provider.NetProvider";
}
