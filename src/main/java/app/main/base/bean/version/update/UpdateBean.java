package app.main.base.bean.version.update;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The newest client version, as answered by the update check.
 */
public class UpdateBean {

    /**
     * Version code of the newest client; an update is offered when it is above the installed one.
     */
    @JSONField(name = "versionCode")
    public int versionCode;

    /**
     * What changed, as HTML.
     */
    @JSONField(name = "releaseNote")
    public String releaseNote;

    /**
     * Where the APK is downloaded from.
     */
    @JSONField(name = "downloadUrl")
    public String downloadUrl;

    /**
     * Package of the APK.
     */
    @JSONField(name = "packageName")
    public String packageName;

    /**
     * Size of the APK in bytes.
     */
    @JSONField(name = "fileSize")
    public long fileSize;
}
