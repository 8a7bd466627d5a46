/*
 * String identifiers for archive, share and comment calls, each grouped by a version-and-module
 * prefix before the final dot. Every member is a plain constant with no logic, so changing a value
 * changes every place that uses that constant at once.
 */
package app.archive.constants;

public class ArchiveShareApi {

    public static final String TOP_LIST = "v4.archiveShare.topList";
    public static final String HOT_LIST = "v4.archiveShare.hotList";
    public static final String NEW_LIST = "v4.archiveShare.newList";
    public static final String SEARCH_LIST = "v4.archiveShare.searchList";
    public static final String SHARE = "v4.archiveShare.share";
    public static final String MY_SHARE_LIST = "v4.archiveShare.myShareList";
    public static final String ADD_ZAN = "v4.archiveShare.addZan";


    /**
     * These user-archive identifiers carry the v3 prefix, while the share calls around them use
     * v4, so the prefix is not uniform across the class.
     */
    public static final String ADD_USER_ARCHIVE = "v3.archive.addUserArchive";
    public static final String DELETE_DOWNLOAD_RECORD = "v4.archiveShare.deleteDownloadRecord";
    public static final String UPDATE_USER_ARCHIVE = "v3.archive.updateUserArchive";
    public static final String USER_ARCHIVE_LIST = "v3.archive.userArchiveList";


    //用户分享列表
    public static final String USER_SHARE_LIST =
            "v4.archiveShare.userShareList";
    //分享详情
    public static final String DETAIL =
            "v4.archiveShare.detail";
    //下载分享
    public static final String DOWNLOAD_SHARE =
            "v4.archiveShare.downloadShare";
    //用户下载列表
    public static final String DOWNLOAD_LIST =
            "v4.archiveShare.downloadList";
    /**
     * The settings, recommendation and add-and-share identifiers sit under the v4.archive module
     * rather than v4.archiveShare.
     */
    public static final String SETTING_LIST =
            "v4.archive.settingList";
    public static final String NEW_SETTING_LIST =
            "v4.archive.getNewSettingList";
    public static final String APP_RECOMMEND_LIST =
            "v4.archive.appRecommendList";
    //评论列表
    public static final String COMMENT_LIST =
            "v4.archiveShareComment.list";
    //评论发布
    public static final String COMMENT_POST =
            "v4.archiveShareComment.post";
    //评论点赞
    public static final String COMMENT_ADD_ZAN =
            "v4.archiveShareComment.addZan";
    public static final String ADD_AND_SHARE =
            "v4.archive.addAndShare";
    // 更新自己的分享
    public static final String UPDATE_SHARE =
            "v4.archiveShare.updateShare";
    // 删除自己的分享
    public static final String DELETE_SHARE =
            "v4.archiveShare.deleteShare";
}
