/*
 * Holds a resource's name and url, read from same-named JSON keys, alongside the state it inherits
 * from TaskStatus.
 */
package app.download.model;

import com.alibaba.fastjson.annotation.JSONField;

import net.core.TaskStatus;

public class ResourceLink extends TaskStatus {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "url")
    public String url;
}
