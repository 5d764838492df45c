/*
 * Fetches the contact dimension list through the component action
 * "contact.provider.serverOperation" with method getDimensionList. It keeps the parsed entries in
 * dimensions and passes the raw JSON on to the caller's callback. Parsing finishes before the
 * callback runs, so a caller that reads getDimensions inside onResponse sees the new list. The
 * callback may be null on both paths.
 */
package app.contact.main.dimension;

import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DimensionListLoader {
    public final Gson gson = new Gson();
    /**
     * Replaced as a whole on each successful parse. It starts empty, so getDimensions returns an
     * empty list before the first response.
     */
    public List<DimensionBean> dimensions = new ArrayList<>();

    public List<DimensionBean> getDimensions() {
        return dimensions;
    }

    public void loadDimensions(ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("method", "getDimensionList");
        ComponentManager.getInstance().callActionByName(
                AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        // Any exception while reading the "dimensionslist" array is printed,
                        // including a null data object or a value that is not an array. The
                        // previous list stays in place and the callback still receives onResponse.
                        try {
                            dimensions = gson.fromJson(data.getAsJsonArray("dimensionslist"), new TypeToken<List<DimensionBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callback != null) callback.onResponse(data);
                    }

                    @Override
                    public void onFailure(int statusCode, String errMsg, JsonObject data) {
                        if (callback != null) callback.onFailure(statusCode, errMsg, data);
                    }
                });
    }
}
