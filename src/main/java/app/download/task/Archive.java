/*
 * Models one archive record from JSON: fastjson maps each key onto a public field, with some keys
 * renamed (id becomes archiveKey, v_reason becomes vReason). The methods are read-only views over
 * those fields. They cover status checks against the STATUS_ constants, a choice of identifier, a
 * hash key built from that identifier and the URL, and the most relevant timestamp. getTitleText
 * builds a label span for the archive type once and keeps it in titleText. copyTo moves
 * server-side fields from one instance to another.
 */
package app.download.task;

import android.content.pm.PackageInfo;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralrivia.base.app.BaseApplication;

import app.archive.store.ArchivePraisePrefs;

import net.core.TaskStatus;
import core.app.base.utils.ScreenUtil;
import app.util.HashUtils;
import app.core.common.util.TimeFormatter;
import tool.util.text.LabelBuilder;
import tool.util.text.LabelDrawable;
import tool.util.text.SpanHolder;
import tool.util.text.SpanUtil;
import tool.util.text.TextBuilder;

public class Archive extends TaskStatus {
    public static final String STATUS_PUBLISHED = "published";
    public static final String STATUS_UNPUBLISHED = "unpublished";
    public static final String STATUS_DRAFT = "draft";
    public static final String STATUS_REJECTED = "rejected";
    public static final String TYPE_BOTH = "both";
    public static final String TYPE_BUILDING = "building";
    public static final String TYPE_HUMAN = "human";
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "versionCode")
    public int versionCode;
    @JSONField(name = "versionName")
    public String versionName;
    @JSONField(name = "updateDatetime")
    public long updateDatetime;
    @JSONField(name = "nickName")
    public String nickName;
    @JSONField(name = "packageName")
    public String packageName;
    /**
     * Bound to the JSON key "id", not "archiveId"; getResolvedId and getHashKey fall back to it
     * when archiveId is empty.
     */
    @JSONField(name = "id")
    public String archiveKey;
    @JSONField(name = "archiveId")
    public String archiveId;
    @JSONField(name = "archiveName")
    public String archiveName;
    @JSONField(name = "archiveUrl")
    public String archiveUrl;
    @JSONField(name = "archiveSize")
    public long archiveSize;
    @JSONField(name = "archiveType")
    public String archiveType;
    @JSONField(name = "archiveCover")
    public String archiveCover;
    @JSONField(name = "description")
    public String description;
    @JSONField(name = "releasePath")
    public String releasePath;
    @JSONField(name = "zanCount")
    public int zanCount;
    @JSONField(name = "topFlag")
    public int topFlag;
    @JSONField(name = "shareFlag")
    public int shareFlag;
    @JSONField(name = "createDatetime")
    public long createDatetime;
    @JSONField(name = "auditDatetime")
    public long auditDatetime;
    @JSONField(name = "packagingPath")
    public String packagingPath;
    @JSONField(name = "archiveTag")
    public int archiveTag;
    @JSONField(name = "humanSlot")
    public int humanSlot;
    @JSONField(name = "buildingSlot")
    public int buildingSlot;
    @JSONField(name = "flagExpireTime")
    public long flagExpireTime;
    @JSONField(name = "rejectReason")
    public String rejectReason;
    @JSONField(name = "v_reason")
    public String vReason;
    @JSONField(name = "shareUrl")
    public String shareUrl;
    /**
     * user id
     */
    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "userIcon")
    public String userIcon;

    /**
     * Lazily filled by getTitleText and never rebuilt while non-null, so set it back to null after
     * changing archiveType.
     */
    public SpannableStringBuilder titleText;

    @JSONField(name = "doubleOpenLimitFlag")
    public int doubleOpenLimitFlag;

    /**
     * encryptStatus: 加密状态
     */
    @JSONField(name = "encryptStatus")
    public String encryptStatus;

    /**
     * Excluded from serialization; getHashKey fills it on first success and returns it from then
     * on.
     */
    @JSONField(serialize = false)
    public String cachedHash;
    public static final String TOCA_LIFE_PACKAGE = "com.tocaboca.tocalifeworld";

    // isUpgradable
    public boolean isUpgradable(PackageInfo pkgInfo) {
        return pkgInfo != null && pkgInfo.versionCode < versionCode;
    }

    /**
     * Copies most fields but not versionName, packageName, releasePath, packagingPath,
     * encryptStatus, cachedHash or titleText, so the target keeps its own values for those.
     */
    public void copyTo(Archive target) {
        target.archiveKey = this.archiveKey;
        target.archiveId = this.archiveId;
        target.archiveName = this.archiveName;
        target.archiveUrl = this.archiveUrl;
        target.archiveSize = this.archiveSize;
        target.archiveType = this.archiveType;
        target.archiveCover = this.archiveCover;
        target.description = this.description;
        target.status = this.status;
        target.userIcon = this.userIcon;
        target.nickName = this.nickName;
        target.rejectReason = this.rejectReason;
        target.userId = this.userId;
        target.vReason = this.vReason;
        target.shareUrl = this.shareUrl;
        target.flagExpireTime = this.flagExpireTime;
        target.updateDatetime = this.updateDatetime;
        target.createDatetime = this.createDatetime;
        target.auditDatetime = this.auditDatetime;
        target.archiveTag = this.archiveTag;
        target.zanCount = this.zanCount;
        target.topFlag = this.topFlag;
        target.shareFlag = this.shareFlag;
        target.humanSlot = this.humanSlot;
        target.buildingSlot = this.buildingSlot;
        target.versionCode = this.versionCode;
        target.doubleOpenLimitFlag = this.doubleOpenLimitFlag;

    }

    //getResolvedId
    public String getResolvedId() {
        if (TextUtils.isEmpty(archiveId)) {
            return archiveKey;
        } else {
            return archiveId;
        }

    }

    public void setArchiveId(String id) {
        this.archiveId = id;
    }

    @Override
    public boolean equals(Object obj) {
        // An Archive argument re-enters equals with that archive's archiveId string, so the String
        // branch makes the decision: two archives match when their archiveId values are equal.
        if (obj instanceof Archive) {
            return this.equals(((Archive) obj).archiveId);
        } else if (obj instanceof String) {
            return obj.equals(this.archiveId);
        }
        return super.equals(obj);
    }

    /**
     * Built on first call only. Types "both" and "human" get the first label, and types "both" and
     * "building" get the second, so "both" yields two labels.
     */
    public SpannableStringBuilder getTitleText() {
        if (this.titleText == null) {
            this.titleText = new SpannableStringBuilder();
            //build_save_tag
            BaseApplication.instance.getResources();
            if (TYPE_BOTH.equals(this.archiveType) || TYPE_HUMAN.equals(this.archiveType)) {
                LabelDrawable bg = new LabelBuilder()
                        .setLabel(new TextBuilder().setText("\u4eba\u7269\u5b58\u6863")
                                .setTextSize(ScreenUtil.dpToPx(10f))
                                .setColor(0xffffb21a)
                                .setMinWidth(ScreenUtil.dpToPx(53f))
                                .build())
                        .setMarginTop(ScreenUtil.dpToPx(7f))
                        .setCentered(true)
                        .setBackgroundColor(0xfffbf9e8)
                        .setRadius(ScreenUtil.dpToPx(18f));
                SpanHolder span = new SpanHolder(bg);
                SpanHolder.append(this.titleText, span, true);
            }
            if (TYPE_BOTH.equals(this.archiveType) || TYPE_BUILDING.equals(this.archiveType)) {
                // Spacing is added only when a label is already present, that is for type "both",
                // so a lone building label has no leading gap.
                if (!TextUtils.isEmpty(this.titleText)) {

                    SpanUtil.addSpacing(this.titleText, 10f);

                }
                LabelDrawable bg = new LabelBuilder()
                        .setLabel(new TextBuilder().setText("\u5efa\u7b51\u5b58\u6863")
                                .setTextSize(ScreenUtil.dpToPx(10f))
                                .setColor(0xffffb21a)
                                .setMinWidth(ScreenUtil.dpToPx(53f))
                                .build())
                        .setMarginTop(ScreenUtil.dpToPx(7f))
                        .setCentered(true)
                        .setBackgroundColor(0xfffbf9e8)
                        .setRadius(ScreenUtil.dpToPx(18f));
                SpanHolder span = new SpanHolder(bg);
                SpanHolder.append(this.titleText, span, true);
            }
        }
        return this.titleText;
    }

    /**
     * Picks the first positive timestamp in the order audit, update, create. For example, audit 0
     * and update 1000 formats 1000, and the creation time is used even when it is 0.
     */
    public String getFormattedDate() {
        if (this.auditDatetime > 0) {
            return TimeFormatter.formatDate(this.auditDatetime);
        } else if (this.updateDatetime > 0) {
            return TimeFormatter.formatDate(this.updateDatetime);
        } else {
            return TimeFormatter.formatDate(this.createDatetime);
        }
    }

    /**
     * Uses the same audit, update, create priority as getFormattedDate, but formats it as a time.
     */
    public String getFormattedTime() {
        if (this.auditDatetime > 0) {
            return TimeFormatter.formatTime(this.auditDatetime);
        } else if (this.updateDatetime > 0) {
            return TimeFormatter.formatTime(this.updateDatetime);
        } else {
            return TimeFormatter.formatTime(this.createDatetime);
        }
    }

    /**
     * A non-empty packagingPath wins; otherwise packageName is returned, even if null.
     */
    public String getPackagingPathOrName() {
        if (!TextUtils.isEmpty(packagingPath)) {
            return packagingPath;
        } else {
            return packageName;
        }
    }

    //getHashKey
    public String getHashKey() {
        if (!TextUtils.isEmpty(cachedHash))
            return cachedHash;

        if (!TextUtils.isEmpty(this.archiveUrl)) {
            // Uses getResolvedId, so an archive without archiveId hashes archiveKey joined to the
            // URL instead.
            cachedHash = HashUtils.hash(getResolvedId() + "_" + this.archiveUrl);
        }

        return cachedHash;
    }

    public static final String SHIBA_PACKAGE = "jp.garud.ssimulator.shiba";
    public static final String SAKURA_TOOL_PACKAGE = "sakura.tool";

    public String getReleasePath() {
        return this.releasePath;
    }

    /**
     * Returns the raw timestamp picked by the same audit, update, create priority as the
     * formatting methods.
     */
    public long getLatestDatetime() {
        if (this.auditDatetime > 0) {
            return this.auditDatetime;
        } else if (this.updateDatetime > 0) {
            return this.updateDatetime;
        } else {
            return this.createDatetime;
        }
    }

    /**
     * Hands archiveKey and the server zanCount to ArchivePraisePrefs, which decides the count that
     * is returned.
     */
    public int getLocalZanCount() {

        ArchivePraisePrefs preStore = ArchivePraisePrefs.getInstance();
        return preStore.getPraiseCount(this.archiveKey, this.zanCount);
    }

    public boolean isDraft() {
        return STATUS_DRAFT.equals(this.status);
    }

    public boolean isRejected() {
        return STATUS_REJECTED.equals(this.status);
    }

    public boolean isPublished() {
        return STATUS_PUBLISHED.equals(this.status);
    }

    public boolean isUnpublished() {
        return STATUS_UNPUBLISHED.equals(this.status);
    }

    /**
     * Requires both identifiers to be non-empty, unlike getResolvedId, which accepts either one.
     */
    public boolean hasValidIds() {
        return !TextUtils.isEmpty(this.archiveId) && !TextUtils.isEmpty(this.archiveKey);
    }

    /**
     * True only when shareFlag is exactly 1; every other value gives false.
     */
    public boolean isShared() {
        if (this.shareFlag == 1) {
            try {

                return this.shareFlag == 1;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * An archive without a packageName never reports a mismatch. Otherwise any difference,
     * including a null pkgName, gives true.
     */
    public boolean hasDifferentPackage(String pkgName) {
        if (TextUtils.isEmpty(this.packageName)) {
            return false;
        } else {
            return !TextUtils.equals(pkgName, this.packageName);
        }
    }

    public boolean isDoubleOpenLimited() {
        return this.doubleOpenLimitFlag == 1;
    }
}
