/*
 * Holds the download and package details of one game build, mapped from JSON by fastjson. Two
 * helpers derive values from it: getInstallPackageName picks which package name applies, and
 * buildPluginList turns pluginList into a display list headed by an "all" entry. Flags such as
 * hideDownloadButton are ints compared with the BUTTON_ constants.
 */
package app.game.config;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import java.util.ArrayList;
import java.util.List;

public class GameDownloadInfo {
    public static final int BUTTON_SHOWN = 0;
    public static final int BUTTON_HIDDEN = 1;

    /**
     * 游戏ID
     */
    @JSONField(name = "appId", defaultValue = "-1")
    public int appId;

    @JSONField(name = "newAppId")
    public String newAppId;

    /**
     * 包名
     */
    @JSONField(name = "packageName")
    public String packageName;

    /**
     * 真实包名
     */
    @JSONField(name = "realPackageName")
    public String realPackageName;

    /**
     * 实际安装的包名
     */
    @JSONField(name = "realInstallPackageName")
    public String realInstallPackageName;

    /**
     * 下载地址
     */
    @JSONField(name = "downloadUrl")
    public String downloadUrl;
    @JSONField(name = "download_type")
    public String downloadType;

    /**
     * 安装包图标
     */
    @JSONField(name = "iconUrl")

    public String iconUrl;

    /**
     * 新安装包图标
     */
    @JSONField(name = "newIconUrl")

    public String newIconUrl;


    @JSONField(name = "gfTitle")

    public String gfTitle;

    /**
     * 版本号
     */
    @JSONField(name = "versionCode")

    public int versionCode;

    /**
     * 版本名称
     */
    @JSONField(name = "versionName")

    public String versionName;

    /**
     * 分享标题
     */
    @JSONField(name = "shareTitle")
    public String shareTitle;

    /**
     * 分享内容
     */
    @JSONField(name = "shareContent")
    public String shareContent;

    /**
     * 分享地址
     */
    @JSONField(name = "shareUrl")
    public String shareUrl;

    /**
     * 游戏插件
     */
    public List<TextItem> pluginList;

    @JSONField(name = "pkgJson")
    public String pkgJson;

    @JSONField(name = "zsUrl")
    public String zsUrl;

    /**
     * 纯净包路径
     */
    @JSONField(name = "pureApkPath")
    public String pureApkPath;


    /**
     * 下载大小
     */
    @JSONField(name = "downloadSize")
    public long downloadSize;

    /**
     * 论坛板块ID
     */
    @JSONField(name = "forumSubjectId")
    public String forumSubjectId;

    @JSONField(name = "garudSectionId")
    public String garudSectionId;


    @JSONField(name = "garudCategory")
    public String garudCategory;


    /**
     * 是否隐藏下载按钮（1为隐藏）
     */
    @JSONField(name = "hideDownloadButton")
    public int hideDownloadButton;


    /**
     * 是否隐藏下载按钮
     */
    public boolean isDownloadButtonHidden() {
        // Only 1 counts as hidden; 0 and any other value show the button.
        return hideDownloadButton == BUTTON_HIDDEN;
    }

    /**
     * 相应ContentProvider指定的authority
     */
    @JSONField(name = "providerAuthority")
    public String providerAuthority;

    /**
     * 获取包名，真实包名为空或为"null"时使用包名
     */
    public String getInstallPackageName() {
        // If realPackageName is "null" or "" and packageName is "a.b", this returns "a.b"; if
        // realPackageName is "c.d", it returns "c.d". The literal string "null" counts as absent.
        if (TextUtils.isEmpty(realPackageName) || realPackageName.equals("null")) {
            return packageName;
        } else {
            return realPackageName;
        }
    }

    /**
     * 生成插件列表，插件非空时首项为“全部”
     */
    public List<TextItem> buildPluginList() {
        // Builds a new list on each call, so changing it leaves pluginList untouched. With no
        // plugins the list stays empty and no "all" entry is added.
        List<TextItem> list = new ArrayList<>();
        if (pluginList != null && !pluginList.isEmpty()) {
            TextItem item = new TextItem();
            // The leading entry takes its name from a string resource, has an empty authorUrl and
            // keeps sortOrder 0.
            item.authorName = App.getAppInstance().getString(R.string.text_game_plugin_all);
            item.authorUrl = "";
            list.add(item);
            list.addAll(pluginList);
        }
        return list;
    }

}
