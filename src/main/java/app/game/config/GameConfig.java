/*
 * Holds a game's configuration as parsed by fastjson, with helpers that read its flags and its
 * signature list. An integer flag counts as on only when it equals TYPE_ENABLED (1); any other
 * value, including the default 0, reads as off. sakuraMap carries the download details that
 * getPlayUrl and isSakuraEnabled read.
 */
package app.game.config;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class GameConfig {
    @JSONField(name = "configUrl")
    public String configUrl;

    /**
     * 游戏图标地址
     */
    @JSONField(name = "icon")
    public String iconUrl;

    /**
     * 游戏封面地址
     */
    @JSONField(name = "cover")
    public String cover;

    /**
     * 游戏banner地址
     */
    @JSONField(name = "banner")
    public String banner;

    /**
     * 游戏视频地址
     */
    @JSONField(name = "videoPath")
    public String videoPath;

    /**
     * 游戏视频封面地址
     */
    @JSONField(name = "videoCover")
    public String videoCover;

    @JSONField(name = "reminder")
    public String reminder;

    /**
     * 签名，以逗号分隔
     */
    @JSONField(name = "sign")
    public String sign;

    /**
     * 是否能分享（1为是）
     */
    @JSONField(name = "shareFlag")
    public int shareFlag;

    @JSONField(name = "minVersionCode")
    public int minVersionCode;

    /**
     * 是否加密（1为是）
     */
    @JSONField(name = "encFlag")
    public int encFlag;

    /**
     * 是否重定向游戏文件（1为是）
     */
    @JSONField(name = "redirecteGameFile")
    public int redirectFlag;

    @JSONField(name = "vaLimitFlag")
    public int vaLimitFlag;


    /**
     * 关联的存档合集
     */
    @JSONField(name = "archiveSetId")
    public String archiveSetId;

    @JSONField(name = "packageTitles")
    public String packageTitles;

    /**
     * Not written when serializing; keeps its default unless assigned.
     */
    @JSONField(serialize=false)
    public String indexUrl = "http://static.example/sakura/index.html";

    @JSONField(name = "sakuraMap")
    public GameDownloadInfo sakuraMap;


    public static final int TYPE_DISABLED = 0;
    public static final int TYPE_ENABLED = 1;
    public static final String PACKAGE_NAME = "com.tocaboca.tocalifeworld";

    public String getIndexUrl() {
        return indexUrl;
    }

    public String getPlayUrl() {
        // Returns an empty string rather than null when sakuraMap is absent.
        if (sakuraMap != null) {
            return sakuraMap.getInstallPackageName();
        } else {
            return "";
        }
    }

    public String[] getSignList() {
        // Needs sign to be non-null; items keep any spaces that sit around the commas.
        return sign.split(",");
    }

    public boolean isEncrypted() {
        return encFlag == TYPE_ENABLED;
    }

    public boolean isSakuraEnabled() {
        // True only when sakuraMap exists and its hideDownloadButton equals BUTTON_HIDDEN.
        return sakuraMap != null && sakuraMap.isDownloadButtonHidden();
    }

    public boolean isRedirect() {
        return  redirectFlag == TYPE_ENABLED;
    }

    public boolean isShared() {
        return TYPE_ENABLED == shareFlag;
    }

    public boolean isVaLimited() {
        return TYPE_ENABLED == vaLimitFlag;
    }

    /**
     * An empty candidate always fails, while an empty configured list accepts any non-empty
     * candidate. Otherwise matching ignores case: sign "AB12,cd34" accepts "CD34" but rejects
     * "CD3".
     */
    public boolean checkSign(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return false;
        }

        if (TextUtils.isEmpty(this.sign)) {
            return true;
        }

        String[] signList = getSignList();
        for (String item : signList) {
            if (item.toUpperCase().equals(sign.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
