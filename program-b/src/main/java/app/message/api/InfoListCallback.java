/*
 * Processes a server reply that carries an infolist array of messages. On success, it parses each
 * entry on a background ResultTask and fills a missing isenable flag from the stored message with
 * the same typeid. It then saves the list through MessageDao and passes the original reply to
 * SuccessCallback. Failures go straight to the caller's ResponseCallback.
 */
package app.message.api;

import com.quaralia.message.bean.MessageBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.task.ResultTask;
import d.j.m.database.MessageDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class InfoListCallback extends BaseObserver<JsonObject> {
    public final MessageApi api;
    public final ResponseCallback callback;

    public InfoListCallback(MessageApi api, ResponseCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleFailure(int code, String e, JsonObject errorData) {
        // The callback may be null, and then the failure is dropped.
        if (callback != null) {
            callback.onFailure(code, e, errorData);
        }
    }

    @Override
    public void handleSuccess(final JsonObject info) {
        // The worker is created lazily and kept on the api, so later replies reuse the same
        // ResultTask.
        if (api.worker == null) {
            api.worker = new ResultTask();
        }
        api.worker.execute(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                if (info != null) {
                    List<MessageBean> newList = new ArrayList<>();
                    // If infolist is not an array, newList stays empty, and that empty list is
                    // still saved.
                    if (info.get("infolist").isJsonArray()) {
                        JsonArray array = info.getAsJsonArray("infolist");
                        for (JsonElement ele : array) {
                            MessageBean bean = new Gson().fromJson(ele, MessageBean.class);
                            // Only an entry that omits isenable takes the cached value, so an
                            // explicit false from the server is kept.
                            if (!ele.getAsJsonObject().has("isenable")) {
                                MessageBean cache = MessageDao.getMessageByTypeId(bean.typeid);
                                if (cache != null) {
                                    bean.isenable = cache.isenable;
                                }
                            }
                            newList.add(bean);
                        }
                    }
                    MessageDao.saveMessages(newList);
                    JsonObject json = new JsonObject();
                    json.add("infolist", new Gson().toJsonTree(newList));
                    return json;
                }
                return info;
            }
        }, new SuccessCallback(this, info));
    }
}
