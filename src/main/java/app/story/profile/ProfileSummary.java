package app.story.profile;

import net.core.TaskStatus;

/**
 * The fields of an item report (GoodsReporter), as a separate class rather than a subtype.
 */
public class ProfileSummary extends TaskStatus {

    public String goodsName;

    public String mapName;

    public String buildingName;

    public String desc;

    public String imagePath;
}
