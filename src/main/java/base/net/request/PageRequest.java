package base.net.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A paged list call: sends "page" (1-based) and "pageSize" with the params.
 */
public abstract class PageRequest<T> extends ApiRequest<List<T>> {

    public int page = 1;

    public int pageSize = 10;

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Same as {@link #setPage(int)}.
     */
    public void setPosition(int page) {
        setPage(page);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = super.buildBody();
        body.put("page", page);
        body.put("pageSize", pageSize);
        return body;
    }
}
