package app.story.profile;

import net.core.TaskStatus;

/**
 * Has ProfileDetail's fields minus largeImage, as a separate class rather than a subtype.
 */
public class ProfileSummary extends TaskStatus {

    public String name;

    public String theme;

    public String icon;

    public String banner;

    public String text;
}
