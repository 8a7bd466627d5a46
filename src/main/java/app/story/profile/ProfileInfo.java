/*
 * Holds a map name, content text and an image path, plus TaskStatus state.
 */
package app.story.profile;

import net.core.TaskStatus;

public class ProfileInfo extends TaskStatus {
    public String mapName;

    public String content;

    public String imagePath;
}
