/*
 * Static one-line helpers, each reporting one analytics event through EventReporter.onEvent with
 * the same tag and category and a fixed Chinese label. The label names the screen and the action
 * in the form section（action）, with a hyphen inside the brackets for a sub-step, as in
 * 我的存档（点击使用-游戏版本不支持弹窗）. The class holds no state, so the methods can be called anywhere and in any
 * order. Method names do not always match their labels. The label string is what gets reported, so
 * go by it when reading or changing an event.
 */
package app.tracking;

import lib.utils.EventReporter;

public class TrackingEvents {
    /**
     * Passed unchanged as the first argument by every method in this class.
     */
    public static final String GAME_TAG = "toca";
    /**
     * Passed unchanged as the second argument by every method; only the third argument, the label,
     * differs between methods.
     */
    public static final String GAME_CATEGORY = "cc_toca";

    /**
     * 物品（搜索）
     */
    public static final void trackGoodsSearch() {
        // Item search; recipe search is reported separately by trackFoodsSearch.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品（搜索）");
    }

    /**
     * 托卡工具（点击版块）
     */
    public static final void trackTocaToolSectionClick() {
        // Click on the Toca tool section, which is separate from the bare section label sent by
        // trackHomeShown.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "托卡工具（点击版块）");
    }

    /**
     * 物品百科
     */
    public static final void trackEncyclopediaTab() {
        // Entering the item encyclopedia; its item, recipe and easter-egg tabs have their own
        // events in trackGoodsTab, trackFoodsTab and trackEggsTab.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品百科");
    }

    /**
     * 地图解析
     */
    public static final void trackMapTab() {
        // Entering map analysis; opening a single map is trackMapItemClick.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "地图解析");
    }

    /**
     * 托卡工具
     */
    public static final void trackHomeShown() {
        // Sends only the section name, with no bracketed action.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "托卡工具");
    }

    /**
     * 最新存档（进入详情）
     */
    public static final void trackArchiveNewTab() {
        // Latest saves, entering the detail page; the expert-saves counterpart is
        // trackArchiveTopTab.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（进入详情）");
    }

    /**
     * 最新存档（进入详情-全部tab）
     */
    public static final void trackNewListAllTab() {
        // All tab of the latest-saves detail page; the characters, buildings and combined tabs are
        // the other three tab events for this list.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（进入详情-全部tab）");
    }

    /**
     * 最新存档（切换人物&建筑tab）
     */
    public static final void trackNewListBothTab() {
        // Switch to the combined characters and buildings tab of latest saves.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（切换人物&建筑tab）");
    }

    /**
     * 最新存档（切换建筑tab）
     */
    public static final void trackNewListBuildingTab() {
        // Switch to the buildings-only tab of latest saves.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（切换建筑tab）");
    }

    /**
     * 最新存档（点击下载）
     */
    public static final void trackListDownload() {
        // Download click in the latest-saves list.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（点击下载）");
    }

    /**
     * 最新存档（点击详情）
     */
    public static final void trackListDetail() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（点击详情）");
    }

    /**
     * 最新存档（切换人物tab）
     */
    public static final void trackNewListHumanTab() {
        // Switch to the characters-only tab of latest saves.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（切换人物tab）");
    }

    /**
     * 最新存档（点击点赞）
     */
    public static final void trackListShare() {
        // The label is a like click, not a share. The same holds for every other *Share method
        // here except trackUserArchiveShare.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（点击点赞）");
    }

    /**
     * 最新存档（点击使用）
     */
    public static final void trackListUse() {
        // Use click in the latest-saves list.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "最新存档（点击使用）");
    }

    /**
     * 云存档
     */
    public static final void trackArchiveTab() {
        // Sends the bare cloud-saves label, with no bracketed action.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "云存档");
    }

    /**
     * 托卡工具（启动工具）
     */
    public static final void trackStartTools() {
        // Tool launch. The open click is trackTocaToolOpenClick, and the toast for a game without
        // floating-window support is trackTocaToolFloatingUnsupportedToast.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "托卡工具（启动工具）");
    }

    /**
     * 托卡工具（点击打开）
     */
    public static final void trackTocaToolOpenClick() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "托卡工具（点击打开）");
    }

    /**
     * 搜索存档（搜索）
     */
    public static final void trackSearchPageShow() {
        // Reports the search action of save search, not a page being shown.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "搜索存档（搜索）");
    }

    /**
     * 搜索存档（点击下载）
     */
    public static final void trackSearchDownload() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "搜索存档（点击下载）");
    }

    /**
     * 搜索存档（点击详情）
     */
    public static final void trackSearchDetail() {
        // Details click in the save search results.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "搜索存档（点击详情）");
    }

    /**
     * 搜索存档（进入详情-热门tab）
     */
    public static final void trackSearchTopTab() {
        // Save search, entering details on the hot tab; switching to the latest-saves tab is
        // trackSearchNewTab.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "搜索存档（进入详情-热门tab）");
    }

    /**
     * 搜索存档（切换最新存档tab）
     */
    public static final void trackSearchNewTab() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "搜索存档（切换最新存档tab）");
    }

    /**
     * 搜索存档（点击点赞）
     */
    public static final void trackSearchShare() {
        // Like click in save search.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "搜索存档（点击点赞）");
    }

    /**
     * 搜索存档（点击使用）
     */
    public static final void trackSearchUse() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "搜索存档（点击使用）");
    }

    /**
     * 地图解析（点击查看）
     */
    public static final void trackMapItemClick() {
        // Viewing one map in map analysis.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "地图解析（点击查看）");
    }

    /**
     * 托卡工具（启动工具-游戏不支持悬浮窗toast提示）
     */
    public static final void trackTocaToolFloatingUnsupportedToast() {
        // Toast shown when the tool is launched for a game that does not support the floating
        // window.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "托卡工具（启动工具-游戏不支持悬浮窗toast提示）");
    }

    /**
     * 存档详情（点击关注）
     */
    public static final void trackArchiveDetailFollowClick() {
        // Follow click on the save detail page.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（点击关注）");
    }

    /**
     * 大神存档（进入详情）
     */
    public static final void trackArchiveTopTab() {
        // Expert saves, entering the detail page.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（进入详情）");
    }

    /**
     * 存档详情（提交评论）
     */
    public static final void trackCommitComment() {
        // Comment submitted on the save detail page.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（提交评论）");
    }

    /**
     * 大神存档（进入详情-全部tab）
     */
    public static final void trackTopListAllTab() {
        // All tab of expert saves. The characters, buildings and combined tabs are
        // trackTopListHumanTab, trackTopListBuildingTab and trackTopListBothTab.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（进入详情-全部tab）");
    }

    /**
     * 存档详情（点击下载）
     */
    public static final void trackMineDownload() {
        // Despite the Mine name, this is the download click on the save detail page.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（点击下载）");
    }

    /**
     * 大神存档（切换人物&建筑tab）
     */
    public static final void trackTopListBothTab() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（切换人物&建筑tab）");
    }

    /**
     * 存档详情（点击点赞）
     */
    public static final void trackMineShare() {
        // Like click on the save detail page.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（点击点赞）");
    }

    /**
     * 大神存档（切换建筑tab）
     */
    public static final void trackTopListBuildingTab() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（切换建筑tab）");
    }

    /**
     * 存档详情（评论点赞）
     */
    public static final void trackPraiseComment() {
        // Like on a comment, which is separate from liking the save itself (trackMineShare).
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（评论点赞）");
    }

    /**
     * 大神存档（点击下载）
     */
    public static final void trackTopDownload() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（点击下载）");
    }

    /**
     * 存档详情（进入详情-全部评论tab）
     */
    public static final void trackDetailCommentTab() {
        // Save detail page opened on its all-comments tab.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（进入详情-全部评论tab）");
    }

    /**
     * 大神存档（点击详情）
     */
    public static final void trackTopDetail() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（点击详情）");
    }

    /**
     * 存档详情（切换更多存档tab）
     */
    public static final void trackDetailMoreTab() {
        // Switch to the more-saves tab on the save detail page.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（切换更多存档tab）");
    }

    /**
     * 大神存档（切换人物tab）
     */
    public static final void trackTopListHumanTab() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（切换人物tab）");
    }

    /**
     * 存档详情（查看存档大图）
     */
    public static final void trackBannerClick() {
        // Viewing the save's large image on the detail page.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（查看存档大图）");
    }

    /**
     * 大神存档（点击点赞）
     */
    public static final void trackTopShare() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（点击点赞）");
    }

    /**
     * 存档详情（点击使用）
     */
    public static final void trackMineUse() {
        // Use click on the save detail page.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "存档详情（点击使用）");
    }

    /**
     * 大神存档（点击使用）
     */
    public static final void trackTopUse() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "大神存档（点击使用）");
    }

    /**
     * 托卡工具（点击下载）
     */
    public static final void trackGameDownload() {
        // Download click in the Toca tool section.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "托卡工具（点击下载）");
    }

    /**
     * 我的下载（点击删除）
     */
    public static final void trackResourceDelete() {
        // Delete click in My downloads.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的下载（点击删除）");
    }

    /**
     * 物品百科（切换彩蛋tab）
     */
    public static final void trackEggsTab() {
        // Easter-egg tab of the item encyclopedia.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品百科（切换彩蛋tab）");
    }

    /**
     * 我的下载（点击下载）
     */
    public static final void trackDownloadListDownload() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的下载（点击下载）");
    }

    /**
     * 彩蛋（点击查看）
     */
    public static final void trackEggClick() {
        // Viewing one easter egg.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "彩蛋（点击查看）");
    }

    /**
     * 我的下载（点击详情）
     */
    public static final void trackDownArchiveRemove() {
        // The label is the details click in My downloads, not a removal.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的下载（点击详情）");
    }

    /**
     * 彩蛋（我有新发现）
     */
    public static final void trackEggsReportOpen() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "彩蛋（我有新发现）");
    }

    /**
     * 我的下载（点击点赞）
     */
    public static final void trackDownloadListShare() {
        // Like click in My downloads.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的下载（点击点赞）");
    }

    /**
     * 彩蛋（我有新发现-点击取消）
     */
    public static final void trackEggsReportDismiss() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "彩蛋（我有新发现-点击取消）");
    }

    /**
     * 我的下载（点击使用）
     */
    public static final void trackDownloadListPlay() {
        // Use click in My downloads; the label says use, not play.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的下载（点击使用）");
    }

    /**
     * 彩蛋（我有新发现-点击提交）
     */
    public static final void trackEggsReportCommit() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "彩蛋（我有新发现-点击提交）");
    }

    /**
     * 我的分享（点击下载）
     */
    public static final void trackShareListDownload() {
        // Download click in My shares.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的分享（点击下载）");
    }

    /**
     * 物品百科（切换食谱tab）
     */
    public static final void trackFoodsTab() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品百科（切换食谱tab）");
    }

    /**
     * 我的分享（点击详情）
     */
    public static final void trackShareArchiveRemove() {
        // The label is the details click in My shares, not a removal.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的分享（点击详情）");
    }

    /**
     * 食谱（点击查看）
     */
    public static final void trackFoodClick() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "食谱（点击查看）");
    }

    /**
     * 我的分享（点击点赞）
     */
    public static final void trackShareListShare() {
        // Like click in My shares.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的分享（点击点赞）");
    }

    /**
     * 食谱（我有新发现）
     */
    public static final void trackFoodsReportOpen() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "食谱（我有新发现）");
    }

    /**
     * 我的分享（点击使用）
     */
    public static final void trackShareListPlay() {
        // Use click in My shares.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的分享（点击使用）");
    }

    /**
     * 食谱（我有新发现-点击取消）
     */
    public static final void trackFoodsReportDismiss() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "食谱（我有新发现-点击取消）");
    }

    /**
     * 我的存档（上传游戏存档）
     */
    public static final void trackUserArchiveUpload() {
        // Uploading a game save from My saves; the unsupported-version dialog for this step is
        // trackMyArchivesUploadUnsupportedDialog.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的存档（上传游戏存档）");
    }

    /**
     * 食谱（我有新发现-点击提交）
     */
    public static final void trackFoodsReportCommit() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "食谱（我有新发现-点击提交）");
    }

    /**
     * 我的存档（点击下载）
     */
    public static final void trackUserArchiveDownload() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的存档（点击下载）");
    }

    /**
     * 食谱（搜索）
     */
    public static final void trackFoodsSearch() {
        // Recipe search.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "食谱（搜索）");
    }

    /**
     * 我的存档（上传游戏存档-游戏版本不支持弹窗）
     */
    public static final void trackMyArchivesUploadUnsupportedDialog() {
        // Dialog shown when the game version does not support uploading a save.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的存档（上传游戏存档-游戏版本不支持弹窗）");
    }

    /**
     * 物品百科（切换物品tab）
     */
    public static final void trackGoodsTab() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品百科（切换物品tab）");
    }

    /**
     * 我的存档（点击分享）
     */
    public static final void trackUserArchiveShare() {
        // Among the *Share methods, this is the only one whose label is an actual share click.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的存档（点击分享）");
    }

    /**
     * 物品（点击查看）
     */
    public static final void trackGoodsClick() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品（点击查看）");
    }

    /**
     * 我的存档（启动游戏）
     */
    public static final void trackUserArchiveLaunch() {
        // Game launch from My saves.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的存档（启动游戏）");
    }

    /**
     * 物品（我有新发现）
     */
    public static final void trackGoodsReportOpen() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品（我有新发现）");
    }

    /**
     * 我的存档（点击使用）
     */
    public static final void trackUserArchivePlay() {
        // Use click in My saves; its unsupported-version dialog is
        // trackMyArchivesUseUnsupportedDialog.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的存档（点击使用）");
    }

    /**
     * 物品（我有新发现-点击取消）
     */
    public static final void trackGoodsReportDismiss() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品（我有新发现-点击取消）");
    }

    /**
     * 我的存档（点击使用-游戏版本不支持弹窗）
     */
    public static final void trackMyArchivesUseUnsupportedDialog() {
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "我的存档（点击使用-游戏版本不支持弹窗）");
    }

    /**
     * 物品（我有新发现-点击提交）
     */
    public static final void trackGoodsReportCommit() {
        // Submit on the item report.
        EventReporter.onEvent(GAME_TAG, GAME_CATEGORY, "物品（我有新发现-点击提交）");
    }
}
