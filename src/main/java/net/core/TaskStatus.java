package net.core;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base of the list beans. The row type (1 = the footer row of the floating lists) is local only
 * and never read from or written to JSON.
 */
public class TaskStatus {

    @JSONField(serialize = false, deserialize = false)
    private int state;

    @JSONField(serialize = false, deserialize = false)
    public void setType(int type) {
        state = type;
    }

    @JSONField(serialize = false, deserialize = false)
    public int getState() {
        return state;
    }
}
