package app.story.profile;

import net.core.TaskStatus;

/**
 * Repeats ProfileInfo's fields and adds banner, text and largeImage, without subclassing it.
 */
public class ProfileDetail extends TaskStatus {
    public String name;

    public String theme;

    public String icon;

    public String banner;

    public String text;

    public String largeImage;
}
