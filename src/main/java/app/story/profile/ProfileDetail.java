package app.story.profile;

import net.core.TaskStatus;

/**
 * The fields of a recipe report (FoodsReporter), without subclassing ProfileInfo.
 */
public class ProfileDetail extends TaskStatus {
    public String foodsName;

    public String mapName;

    public String buildingName;

    public String materials;

    public String desc;

    public String imagePath;
}
