/*
 * Base for tasks set up from JSON: parse keeps the object, hands it to the subclass's parseConfig,
 * and sets parsed only when that call doesn't throw.
 */
package app.download.task;

import org.json.JSONObject;

public abstract class ConfigTask {
    public boolean parsed;
    public JSONObject config;

    public ConfigTask() {
    }

    public boolean isParsed() {
        return this.parsed;
    }

    public void parse(JSONObject json) throws Exception {
        this.config = json;
        this.parseConfig(json);
        this.parsed = true;
    }

    public abstract void parseConfig(JSONObject json) throws Exception;

    public void onWarning(String message) {
    }
}
