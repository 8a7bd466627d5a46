/*
 * Static helpers that each send one tracking event through ReportHelper.report with the group
 * "toca", the tool name below and a fixed label for one floating-window action. Callers invoke the
 * matching method at the moment the action happens. No state is kept, so calls can come in any
 * order and any number of times.
 */
package tool.floating;

import app.core.base.track.ReportHelper;
import app.tracking.TrackingEvents;

public class FloatingToolReporter extends TrackingEvents {

    /**
     * Shared second argument of every report call; changing it moves all of these events under
     * another tool name.
     */
    public static final String toolName = "tocatool";

    /**
     * Declaring a static method final prevents subclasses from hiding it with their own static
     * method of the same signature.
     */
    public static final void reportFloatingEggView() {
        ReportHelper.report("toca", toolName, "悬浮窗（彩蛋查看）");
    }

    public static final void reportFloatingRecipeTab() {
        ReportHelper.report("toca", toolName, "悬浮窗（物品百科-切换食谱tab）");
    }

    public static final void reportFloatingRecipeClick() {
        ReportHelper.report("toca", toolName, "悬浮窗（食谱点击）");
    }

    public static final void reportFloatingRecipeSearch() {
        ReportHelper.report("toca", toolName, "悬浮窗（食谱搜索）");
    }

    public static final void reportFloatingGoodsTab() {
        ReportHelper.report("toca", toolName, "悬浮窗（物品百科-切换物品tab）");
    }

    public static final void reportFloatingGoodsClick() {
        ReportHelper.report("toca", toolName, "悬浮窗（物品点击）");
    }

    public static final void reportFloatingGoodsSearch() {
        ReportHelper.report("toca", toolName, "悬浮窗（物品搜索）");
    }

    public static final void reportFloatingExitTool() {
        ReportHelper.report("toca", toolName, "悬浮窗（退出工具）");
    }

    /**
     * Named with track rather than report, but it sends the same kind of event through the same
     * call as its neighbours.
     */
    public static final void trackMapView() {
        ReportHelper.report("toca", toolName, "悬浮窗（地图查看）");
    }

    public static final void reportFloatingBackToTool() {
        ReportHelper.report("toca", toolName, "悬浮窗（返回工具）");
    }

    /**
     * Unlike every other label here, this one has no parenthesised action part.
     */
    public static final void reportFloatingShown() {
        ReportHelper.report("toca", toolName, "托卡工具悬浮窗");
    }

    public static final void reportFloatingEncyclopediaTabClick() {
        ReportHelper.report("toca", toolName, "悬浮窗（物品百科切换点击）");
    }

    public static final void reportFloatingMapTabClick() {
        ReportHelper.report("toca", toolName, "悬浮窗（地图解析切换点击）");
    }

    public static final void reportFloatingDownloadListDownload() {
        ReportHelper.report("toca", toolName, "悬浮窗（我的下载下载）");
    }

    public static final void reportFloatingArchiveListDownload() {
        ReportHelper.report("toca", toolName, "悬浮窗（我的存档下载）");
    }

    public static final void reportFloatingArchiveUpload() {
        ReportHelper.report("toca", toolName, "悬浮窗（游戏存档上传）");
    }

    public static final void reportQuadatiaEggsShown() {
        ReportHelper.report("toca", toolName, "悬浮窗（物品百科-切换彩蛋tab）");
    }
}
