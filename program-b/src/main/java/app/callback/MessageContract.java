/*
 * Message contract mixing three access styles: ResponseCallback-based loads and actions (list,
 * unread, mark read, delete, open, accept, reject, revoke, clear, notify setting), RxJava
 * Observables for the full and unread lists, and synchronous getters for cached data. Actions take
 * the target message as a map rather than an id, so an implementation reads the fields it needs
 * from that map.
 */
package app.callback;

import android.content.Context;
import android.util.Pair;

import app.core.network.callback.ResponseCallback;

import com.quaralia.app.bean.QuickBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface MessageContract {

    /**
     * 刷新消息列表
     * @param context 上下文
     * @param callback 结果回调
     */
    void loadMessageList(Context context, ResponseCallback<JsonObject> callback);

    /**
     * 获取消息列表
     */
    io.reactivex.Observable<List<Map<String, Object>>> getMessageList();

    /**
     * 获取未读消息列表
     */
    io.reactivex.Observable<List<Map<String, Object>>> getUnreadMessages();

    /**
     * 获取缓存消息列表
     */
    List<Map<String, Object>> getCachedMessages();

    /**
     * 标记已读
     * @param filter 过滤条件
     * @param callback 结果回调
     */
    void markRead(Map<String, Object> filter, ResponseCallback<JsonObject> callback);

    /**
     * 删除消息
     * @param filter 过滤条件
     * @param callback 结果回调
     */
    void deleteMessage(Map<String, Object> filter, ResponseCallback<JsonObject> callback);

    /**
     * 打开消息
     * @param filter 过滤条件
     * @param callback 结果回调
     */
    void openMessage(Map<String, Object> filter, ResponseCallback<JsonObject> callback);

    /**
     * 设置通知
     * @param callback 结果回调
     */
    void setNotify(boolean isVibrate, ResponseCallback callback);

    /**
     * Notification rows as maps, returned directly rather than through a callback or Observable.
     */
    List<Map<String, Object>> getNotifyList();

    /**
     * Accept and reject take the message's data map and report the server reply as a JsonObject.
     */
    void acceptMessage(Map<String, Object> classData, ResponseCallback<JsonObject> callback);

    void rejectMessage(Map<String, Object> classData, ResponseCallback<JsonObject> callback);

    void loadUnread(Context context, ResponseCallback<JsonObject> callback);

    void clearMessages(Context context, ResponseCallback<JsonObject> callback);

    void revokeMessage(Map<String, Object> itemData, ResponseCallback<JsonObject> callback);

    List<QuickBean> getAppQuickStart();

    /**
     * Message types as pairs of an Integer id and a String label; getTypePair returns the pair for
     * an int id.
     */
    List<Pair<Integer, String>> getMessageTypes();

    Pair<Integer, String> getTypePair(int id);
}
