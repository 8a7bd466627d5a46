/*
 * Task status record that adds a name plus hidden and locked flags.
 */
package app.archive.data;

import net.core.TaskStatus;

public class ArchiveItem extends TaskStatus {
    public String name;
    public boolean hidden;
    public boolean locked;
}
