/*
 * Fetches one page of map resource links from v4.toCalLife.mapList, ten per page, without token or
 * login, and turns the raw JSON reply into ResourceLink items by hand in parseResponse.
 */
package app.archive.request;

import android.text.TextUtils;

import app.download.model.ResourceLink;

import base.net.request.PageRequest;

import net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapListRequest extends PageRequest<ResourceLink> {

    public MapListRequest(){
        setPageSize(10);
    }

    @Override
    public String getMethod() {
        return "v4.toCalLife.mapList";
    }

    @Override
    public boolean usesCustomParser() {
        return true;
    }

    @Override
    public boolean requiresToken() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public ApiResponse<List<ResourceLink>> parseResponse(String response) {
        // Never throws and never returns null: every parse error is caught, and whatever was
        // filled in so far is returned.
        ApiResponse<List<ResourceLink>> result = new ApiResponse<>();
        try {
            JSONObject object = new JSONObject(response);
            String msg = object.optString("msg");
            int code = object.optInt("code");
            int curPage = object.optInt("curPage");
            int totalPage = object.optInt("totalPages");
            int count = object.optInt("count");
            // The header and paging fields are copied before the success flag is read, so a failed
            // call still reports its code and message.
            result.message = msg;
            result.code = code;
            result.curPage = curPage;
            result.totalPages = totalPage;
            result.count = count;
            // getBoolean throws when isSuccess is missing, so results is never assigned; the same
            // holds when isSuccess is false.
            boolean suc = object.getBoolean("isSuccess");
            if(suc){
                List<ResourceLink> items = new ArrayList<>();
                // optString returns a JSON array's text form, which is parsed again below; a
                // missing or empty results value gives an empty list, not null.
                String results = object.optString("results");
                if(!TextUtils.isEmpty(results)){
                    JSONArray array = new JSONArray(results);
                    for (int i = 0; i < array.length(); i++) {
                        // An item without name or url throws, and results is assigned only after
                        // the loop, so one bad item drops the whole page: two items where the
                        // second lacks url yield no list at all.
                        JSONObject item = array.getJSONObject(i);
                        ResourceLink link = new ResourceLink();
                        link.name = item.getString("name");
                        link.url = item.getString("url");
                        items.add(link);
                    }
                }
                result.results = items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
