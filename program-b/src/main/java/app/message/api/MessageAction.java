/*
 * Serves local message requests: invoke picks one of three operations from the "method" parameter
 * and runs it as a Callable on a ResultTask. Two of the operations read the message table through
 * MessageDao and turn the beans into JSON with Gson, and the third closes the shared database
 * helper. The listener hands the JsonObject to the caller's callback, or reports a failure. invoke
 * creates gson and requestExecutor, which all these methods share, so the query methods depend on
 * invoke having run first.
 */
package app.message.api;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.message.bean.MessageBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.common.task.ResultListener;
import app.task.ResultTask;
import app.component.ComponentAction;
import d.j.m.database.MessageDao;
import d.j.m.database.MessageDatabaseHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MessageAction extends ComponentAction {
    public ResultTask requestExecutor;
    public Gson gson;

    /**
     * Returns an empty object rather than null, so onSuccess still gets a result to check. The
     * next MessageDao call reopens the database through MessageDatabaseHelper.getInstance.
     */
    public JsonObject disconnectDb() {
        MessageDatabaseHelper.closeDatabase();
        return new JsonObject();
    }

    /**
     * 获取每一种消息的最新一条消息
     *
     * @return 含infolist数组的Json对象
     */
    public JsonObject getLastMessages() {
        JsonObject result = new JsonObject();
        List<MessageBean> list = MessageDao.getAllMessages();
        // Rows arrive pinned first and then newest Sendtime first, and the whole list goes under
        // "infolist", so an empty table gives an empty array.
        result.add("infolist", gson.toJsonTree(list));
        return result;
    }

    /**
     * Returns null for an empty typeId or when no row matches, and that null then reaches
     * onSuccess.
     */
    public JsonObject getMessageByTypeId(String typeId) {
        if (!TextUtils.isEmpty(typeId)) {
            MessageBean messageBean = MessageDao.getMessageByTypeId(typeId);
            if (messageBean != null) {
                return gson.toJsonTree(messageBean).getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * 按method参数在后台执行对应的本地消息操作
     */
    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        // getLastMessages and getMessageByTypeId use this field, so it must exist before the
        // Callable runs.
        if (gson == null) {
            gson = new Gson();
        }
        if (checkNotNull(params, callback)) {
            // One ResultTask is created on the first call and reused for every later call.
            if (requestExecutor == null) {
                requestExecutor = new ResultTask();
            }
            requestExecutor.execute(new Callable<JsonObject>() {
                @Override
                public JsonObject call() throws Exception {
                    // The method name is matched ignoring case, so "getlastmsg" works too. A
                    // missing or unknown name returns null.
                    String method = params.get("method");
                    String typeId = params.get("typeid");
                    if ("getLastMsg".equalsIgnoreCase(method)) {
                        return getLastMessages();
                    } else if ("getMsgWithTypeid".equalsIgnoreCase(method)) {
                        return getMessageByTypeId(typeId);
                    } else if ("disconnectDb".equalsIgnoreCase(method)) {
                        return disconnectDb();
                    }
                    return null;
                }
            }, new ResultListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                    // The result is only delivered after it passes checkNotNull together with the
                    // callback.
                    if (checkNotNull(result,
                            callback)) {
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                }

                @Override
                public void onFailed(Throwable ex) {
                    // Any exception thrown by the Callable is reported with code -1 and a fixed
                    // message, and the exception itself is not passed on.
                    if (callback != null) {
                        callback.onFailure(-1, "调用失败", null);
                    }
                }
            });
        }
    }
}
