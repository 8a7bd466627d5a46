/*
 * Holds trial-play settings read from JSON, with defaults for fields the JSON may omit. Three
 * helpers each read a single field to report whether a static banner, a trial limit or a trial
 * notice is present.
 */
package app.game.trial;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class TrialConfig {

    public static final int MAX_COUNT_LIMIT = 100;
    public static final int MAX_COUNT_EXTRA = 200;

    public static final int MAX_COPY_COUNT = 6;





    /**
     * 10 * 60 = 600, the default for trialDuration.
     */
    public static final long DEFAULT_DURATION = 10 * 60;
    /**
     * 10 * 1024 * 1024 = 10485760, the default for picLimitSize.
     */
    public static final long DEFAULT_SIZE_LIMIT = 10 * 1024 * 1024;

    /**
     * 下载大小
     */
    @JSONField(name = "downloadSize")
    public long downloadSize;

    /**
     * 试玩时长
     */
    @JSONField(name = "trialDuration")
    public long trialDuration = DEFAULT_DURATION;

    /**
     * 试玩复制数量限制
     */
    @JSONField(name = "trialCopyLimit")
    public int trialCopyLimit;

    /**
     * 是否限制试玩
     */
    @JSONField(name = "trialLimitFlag")
    public int trialLimitFlag = 1;

    /**
     * Has no JSONField and defaults to empty, so hasTrialNotice stays false until a value is
     * assigned.
     */
    public String trialNotice = "";

    /**
     * 安装器提示
     */
    @JSONField(name = "installerTips")
    public String installerTips;

    /**
     * 试玩结束语
     */
    @JSONField(name = "trialEndTips")
    public String trialEndTips;

    @JSONField(name = "goCcplayUrl")
    public String goSiteUrl;

    /**
     * 快手短视频链接
     */
    @JSONField(name = "kuaishouUrl")
    public String kuaishouUrl;

    /**
     * 抖音短视频链接
     */
    @JSONField(name = "douyinUrl")
    public String douyinUrl;

    /**
     * 静态banner图片
     */
    @JSONField(name = "staticBannerUrl")
    public String staticBannerUrl = "";

    /**
     * 静态下载地址
     */
    @JSONField(name = "staticDownloadUrl")
    public String staticDownloadUrl;

    /**
     * 静态图标地址
     */
    @JSONField(name = "staticIconUrl")
    public String staticIconUrl;

    /**
     * 社交引导文本
     */
    @JSONField(name = "socialGuide")
    public String socialGuide;

    /**
     * 应用名称
     */
    @JSONField(name = "appName")
    public String appName;

    /**
     * 图片大小限制
     */
    @JSONField(name = "picLimitSize")
    public long picLimitSize = DEFAULT_SIZE_LIMIT;

    /**
     * 是否有静态banner
     */
    public boolean hasStaticBanner() {
        // staticBannerUrl defaults to "", so this is false when the JSON omits it; a JSON null
        // also gives false.
        return !TextUtils.isEmpty(staticBannerUrl);
    }

    /**
     * 是否限制试玩
     */
    public boolean isTrialLimited() {
        // Only the value 1 counts, so the default of 1 keeps trials limited until the JSON gives
        // another value.
        return trialLimitFlag == 1;
    }

    /**
     * 是否存在试玩提示语
     */
    public boolean hasTrialNotice() {
        return !TextUtils.isEmpty(trialNotice);
    }

}
