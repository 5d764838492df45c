/*
 * Requests one page of starred users from the contact.provider.serverOperation action, always
 * using the application context. On success it parses the "userlist" member into starUsers, then
 * forwards the raw response. The member may arrive either as a JSON array or as a string holding
 * array text. Callers read the parsed list through getStarUsers once their callback has run.
 */
package app.contact.usual;

import android.text.TextUtils;

import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.common2.FormatValidator;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarUserService {

    public final Gson gson = new Gson();
    /**
     * This holds only the latest page: each response replaces it, so adding pages together is left
     * to the caller.
     */
    public List<UsualFixBean> starUsers;

    public void fetchStarUsers(String currentPageIndex, String pageSize,
                               ResponseCallback<JsonObject> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "starUserList");
        map.put("photourl_optimize", "1");

        // A page index that is empty or not numeric is left out of the request instead of being
        // sent.
        if (!TextUtils.isEmpty(currentPageIndex) && FormatValidator.isNumeric(currentPageIndex)) {
            // Both paging values go through the same check. Any one that fails is simply absent
            // from the map, and the request is still sent.
            map.put("currentpageindex", currentPageIndex);
        }
        if (!TextUtils.isEmpty(pageSize) && FormatValidator.isNumeric(pageSize)) {
            map.put("pagesize", pageSize);
        }

        ComponentManager.getInstance().callActionByName(
                AppContext.getApplication(), "contact.provider.serverOperation", map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        try {
                            // 解析星标用户列表
                            String userListJson = data.get("userlist").toString();
                            if (data.get("userlist").isJsonPrimitive()) {
                                // The list arrives as a JSON string; its unescaped content
                                // parses as a JSON array.
                                userListJson = data.get("userlist").getAsString();
                                starUsers = gson.fromJson(userListJson,
                                        new TypeToken<List<UsualFixBean>>() {}.getType());
                            } else {
                                // If "userlist" is a JSON object instead of an array, the cast
                                // inside getAsJsonArray throws and the catch applies.
                                starUsers = gson.fromJson(data.getAsJsonArray("userlist"),
                                        new TypeToken<List<UsualFixBean>>() {}.getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After a failed parse, getStarUsers returns an empty list rather than
                            // null or the previous page.
                            starUsers = new ArrayList<>();
                        }
                        // 转发回调
                        if (callback != null) {
                            // The callback gets the raw response, not the parsed list; read the
                            // list through getStarUsers.
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void onFailure(int c, String msg, JsonObject extra) {
                        if (callback != null) {
                            // A failed request passes through untouched and leaves starUsers as it
                            // was.
                            callback.onFailure(c, msg, extra);
                        }
                    }
                }
        );
    }

    // 返回解析后的数据
    public List<UsualFixBean> getStarUsers() {
        // Returns the field itself, not a copy, so changes made by a caller show up here.
        return starUsers;
    }
}
