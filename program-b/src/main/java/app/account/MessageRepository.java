/*
 * Gives the message screen its data and actions by sending method-name maps to plugin components
 * through ComponentManager, and turns each reply into callbacks or into blocking RxJava streams.
 * Replies from the message plugin are parsed from an "infolist" array into remoteMessages, and
 * replies from the IM plugin into localMessages; deleteMessage, acceptMessage and setNotify later
 * read or edit these same lists. getMessageList and getUnreadMessages run the callback-based
 * loaders on an io scheduler thread and wait on a CountDownLatch until an answer arrives. The
 * first loadMessages call asks the plugin's localOperation, and each later call asks its
 * serverOperation.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.R;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.MessageContract;
import app.util.ImPluginManager;
import app.component.manager.ComponentManager;
import app.common.AppContext;
import app.common.ConfigStore;
import app.net.ApiResult;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MessageRepository implements MessageContract {

    /**
     * Looked up once in the constructor; used for the plugin check, the user's login id, head url
     * conversion and the photo url cache.
     */
    public ICommonInfoProvider commonInfoProvider;
    public String messagePluginId;//消息组件ID
    /**
     * Chat ids already sent to getUserInfoList by setNotify; created on first use, and this class
     * only ever adds to it.
     */
    public List<String> requestedIds;//已经请求过的用户列表
    /**
     * Built lazily by getMessageTypes and then reused, so a later change in the IM plugin does not
     * alter it.
     */
    public List<Pair<Integer, String>> messageTypes;

    /**
     * Filled by loadLastMessages; deleteMessage removes entries from it, setNotify scans it, and
     * it stays null until a load succeeds.
     */
    public List<Map<String, Object>> localMessages;//最近本地离线消息
    /**
     * Filled by requestLastMessages from both the local and the server call; acceptMessage removes
     * entries from it and getNotifyList returns it.
     */
    public List<Map<String, Object>> remoteMessages;//消息组件最新消息

    public Gson gson;

    /**
     * Volatile, so the value cleared by a call on the io scheduler thread in getMessageList is
     * seen by later calls on other threads.
     */
    public volatile boolean firstLoad;//第一次请求标志

    public MessageRepository() {
        commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        messagePluginId = "";
        messageTypes = null;
        gson = new Gson();
        firstLoad = true;

        // messagePluginId stays "" when the plugin is off, and requestLastMessages then returns an
        // empty list without calling the component manager.
        if (commonInfoProvider.pluginEnable("message")) {
            messagePluginId = "message";
        }
    }

    /**
     * 加载消息
     *
     * @param callback ResponseCallback
     */
    public void loadMessages(ResponseCallback<List<Map<String, Object>>> callback) {
        // The flag is cleared before the request is sent, so even if the first local load fails,
        // the next call goes to the server.
        if (firstLoad) {
            firstLoad = false;
            //第一次加载本地消息
            requestLastMessages(true, callback);
        } else {
            requestLastMessages(false, callback);
        }
    }

    /**
     * 负载最新的消息
     *
     * @param local    是否本地离线消息
     * @param callback ResponseCallback
     */
    public void requestLastMessages(boolean local, final ResponseCallback<List<Map<String, Object>>> callback) {
        // The else branch runs when the plugin id is null or empty.
        if (!TextUtils.isEmpty(messagePluginId)) {
            Map<String, String> param = new HashMap<>(1);
            param.put("method", "getLastMsg");
            // The local flag picks the operation: true sends getLastMsg to "localOperation", false
            // sends it to "serverOperation", both under the message plugin's "provider".
            ComponentManager.getInstance().callActionWithParams(AppContext.getApplication(), messagePluginId, "provider", local ? "localOperation" : "serverOperation", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (result != null && (result.get("infolist") instanceof JsonArray)) {
                        JsonArray infolist = result.getAsJsonArray("infolist");
                        List<Map<String, Object>> messages = gson.fromJson(infolist, new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                        // Stored in remoteMessages whether the reply came from the local or the
                        // server operation.
                        remoteMessages = messages;
                        if (callback != null) {
                            callback.onResponse(messages);
                        }
                    } else {
                        // A null reply, or an "infolist" that is missing or not an array, becomes
                        // failure code -1, with the reply passed on as the body.
                        onFailure(-1, null, result);
                    }
                }

                @Override
                public void onFailure(int error, String msg, JsonObject result) {
                    if (callback != null) {
                        callback.onFailure(error, msg, result);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResponse(Collections.<Map<String, Object>>emptyList());
            }
        }
    }

    public void loadLastMessages(final ResponseCallback<List<Map<String, Object>>> callback) {
        // Only the ccim and rongy IM plugins are asked for their locally stored last messages; for
        // any other plugin type the callback gets the cached localMessages, which is null until a
        // load has succeeded.
        if (ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy()) {
            //加载本地离线消息
            Map<String, String> param = new HashMap<>(1);
            param.put("method", "getLastMsg");
            ComponentManager.getInstance().callActionWithParams(AppContext.getApplication(), ImPluginManager.getInstance().getPluginType(), "provider", "localOperation", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    // As in requestLastMessages, a null result or an "infolist" that is not an
                    // array is passed on as a failure with code -1.
                    if (result == null || !(result.get("infolist") instanceof JsonArray)) {
                        onFailure(-1, null, result);
                        return;
                    }
                    JsonArray infolist = result.getAsJsonArray("infolist");
                    List<Map<String, Object>> messages = gson.fromJson(infolist, new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                    // The parsed list replaces localMessages, which setNotify, deleteMessage and
                    // getCachedMessages then use.
                    localMessages = messages;
                    if (callback != null) {
                        callback.onResponse(messages);
                    }
                }

                @Override
                public void onFailure(int error, String msg, JsonObject result) {
                    if (callback != null) {
                        callback.onFailure(error, msg, result);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResponse(localMessages);
            }
        }
    }

    @Override
    public Observable<List<Map<String, Object>>> getMessageList() {
        // Observable.just(1) only supplies a single trigger value; the map function does the work
        // on an io scheduler thread because latch.await blocks until loadMessages answers.
        return Observable.just(1).map(new Function<Integer, List<Map<String, Object>>>() {
            @Override
            public List<Map<String, Object>> apply(Integer integer) throws Exception {
                ApiResult<List<Map<String, Object>>, JsonObject> result = new ApiResult<>();
                CountDownLatch latch = new CountDownLatch(1);

                // The latch callback fills result and counts down on success and on failure alike,
                // so await returns after the first answer.
                loadMessages(new LatchResponseCallback(MessageRepository.this, result, latch));

                latch.await();
                if (result.isOk()) {
                    return result.data;
                }
                // A failure becomes an exception carrying result.message, which RxJava delivers to
                // the subscriber as onError.
                throw new Exception(result.message);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public void loadMessageList(Context context, ResponseCallback<JsonObject> callback) {
        // Sends getPCLoginState to the IM plugin's server operation and hands the raw reply to the
        // caller; when calling is not enabled, nothing is sent and the callback is not called.
        if (ImPluginManager.getInstance().isCallEnabled()) {
            Map<String, String> param = new HashMap<>(1);
            param.put("method", "getPCLoginState");
            ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance().getPluginType(), "provider", "serverOperation", param, callback);
        }
    }

    @Override
    public Observable<List<Map<String, Object>>> getUnreadMessages() {
        return Observable.just(1).map(new Function<Integer, List<Map<String, Object>>>() {
            @Override
            public List<Map<String, Object>> apply(Integer integer) throws Exception {
                ApiResult<List<Map<String, Object>>, JsonObject> result = new ApiResult<>();
                CountDownLatch latch = new CountDownLatch(1);

                // Same blocking pattern as getMessageList but over loadLastMessages; a null list,
                // for example the cached localMessages before any load, is turned into an empty
                // list.
                loadLastMessages(new ResponseCallback<List<Map<String, Object>>>() {
                    @Override
                    public void onResponse(List<Map<String, Object>> response) {
                        List<Map<String, Object>> messages = response == null ? Collections.<Map<String, Object>>emptyList() : response;
                        result.setSuccess(messages);
                        latch.countDown();
                    }

                    @Override
                    public void onFailure(int error, String msg, JsonObject errorBody) {
                        result.setFailure(error, msg, errorBody);
                        latch.countDown();
                    }
                });

                latch.await();
                if (result.isOk()) {
                    return result.data;
                }
                throw new Exception(result.message);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public List<Map<String, Object>> getCachedMessages() {
        return localMessages;
    }

    @Override
    public void markRead(Map<String, Object> message, ResponseCallback<JsonObject> callback) {
        Map<String, String> param = new HashMap<>(3);
        param.put("method", "ignoreMsg");
        // sequenceid and usertype come from MessageDataUtil, and usertype is the chat type turned
        // into a string, so a chat type of 1 is sent as "1".
        param.put("sequenceid", MainMessagePresenter.MessageDataUtil.getChatId(message));
        param.put("usertype", "" + MainMessagePresenter.MessageDataUtil.getChatType(message));
        ComponentManager.getInstance().callActionWithParams(AppContext.getApplication(), ImPluginManager.getInstance().getPluginType(), "provider", "localOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Only after the plugin confirms is the message's "tips" entry set to "0" in
                // place, so the map the caller holds shows the new value; the caller gets a null
                // response.
                message.put("tips", "0");
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int error, String msg, JsonObject result) {
                if (callback != null) {
                    callback.onFailure(error, msg, result);
                }
            }
        });
    }

    @Override
    public void deleteMessage(Map<String, Object> message, ResponseCallback<JsonObject> callback) {
        Map<String, String> param = new HashMap<>(3);
        param.put("method", "deleteRecent");
        param.put("sequenceid", MainMessagePresenter.MessageDataUtil.getChatId(message));
        param.put("usertype", "" + MainMessagePresenter.MessageDataUtil.getChatType(message));
        ComponentManager.getInstance().callActionWithParams(AppContext.getApplication(), ImPluginManager.getInstance().getPluginType(), "provider", "localOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (localMessages != null) {
                    // List.remove matches by Map.equals, so the first equal map in localMessages
                    // is removed; if localMessages is null, only the callback runs.
                    localMessages.remove(message);
                }
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onFailure(int error, String msg, JsonObject result) {
                if (callback != null) {
                    callback.onFailure(error, msg, result);
                }
            }
        });
    }

    @Override
    public void openMessage(Map<String, Object> message, ResponseCallback<JsonObject> callback) {
        // Toggles the top state: a message that isTop sends "0" and any other sends "1", and the
        // same value is written to "istop" only after success.
        String newState = MainMessagePresenter.MessageDataUtil.isTop(message) ? "0" : "1";
        Map<String, String> param = new HashMap<>(4);
        param.put("method", "setMsgTop");
        param.put("sequenceid", MainMessagePresenter.MessageDataUtil.getChatId(message));
        param.put("usertype", "" + MainMessagePresenter.MessageDataUtil.getChatType(message));
        param.put("state", newState);
        ComponentManager.getInstance().callActionWithParams(AppContext.getApplication(), ImPluginManager.getInstance().getPluginType(), "provider", "localOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                message.put("istop", newState);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int error, String msg, JsonObject result) {
                if (callback != null) {
                    callback.onFailure(error, msg, result);
                }
            }
        });
    }

    @Override
    public List<QuickBean> getAppQuickStart() {
        // The quick-start config is stored per user under the key loginid + "AppQuickStart".
        String loginId = commonInfoProvider.getUserInfo().optString("loginid");
        String quickJson = ConfigStore.INSTANCE.getString(loginId + "AppQuickStart");
        // A missing or empty stored string returns null rather than an empty list.
        if (TextUtils.isEmpty(quickJson)) {
            return null;
        }
        return gson.fromJson(quickJson, new TypeToken<List<QuickBean>>() {
        }.getType());
    }

    @Override
    public List<Pair<Integer, String>> getMessageTypes() {
        // Built once: 0, then 1 and 2 only when an IM plugin is present, then 3 and 4, giving five
        // entries with a plugin or three without.
        if (messageTypes == null) {
            messageTypes = new ArrayList<>();
            messageTypes.add(new Pair<>(0, "全部"));
            if (ImPluginManager.getInstance().hasPlugin()) {
                messageTypes.add(new Pair<>(1, "单聊"));
                messageTypes.add(new Pair<>(2, "群聊"));
            }
            messageTypes.add(new Pair<>(3, "未读"));
            messageTypes.add(new Pair<>(4, "通知"));
        }
        return messageTypes;
    }

    @Override
    public Pair<Integer, String> getTypePair(int type) {
        List<Pair<Integer, String>> pairs = getMessageTypes();
        for (Pair<Integer, String> pair : pairs) {
            // pair.first is unboxed, so the comparison is by numeric value.
            if (pair.first == type) {
                return pair;
            }
        }
        // An unknown type falls back to the first pair, type 0; for example, asking for type 1
        // without an IM plugin returns the pair for 0.
        return pairs.get(0);
    }

    @Override
    public void setNotify(boolean force, final ResponseCallback callback) {
        // Does nothing, not even calling back, until loadLastMessages has filled localMessages.
        if (localMessages == null) {
            return;
        }
        if(requestedIds==null){
            requestedIds=new ArrayList<>();
        }

        String ids = "";
        for (Map<String, Object> message : localMessages) {
            String id = MainMessagePresenter.MessageDataUtil.getChatId(message);
            // Only entries of chat type 1 are collected; without force an id already in
            // requestedIds is skipped, and with force it is sent again and added to requestedIds
            // once more.
            if (MainMessagePresenter.MessageDataUtil.getChatType(message) == 1 && (force || !requestedIds.contains(id))) {
                // Each id is followed by ";", so ids A and C give "A;C;"; ids are recorded before
                // the request is sent, so after a failed request they are not sent again unless
                // force is set.
                ids += id + ";";
                requestedIds.add(id);
            }
        }

        // If no id qualifies, no request is made and the callback is not called.
        if (!TextUtils.isEmpty(ids)) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "getUserInfoList");
            param.put("sequenceid", ids);
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    boolean updated = false;

                    if (response.has("infolist") && (response.get("infolist") instanceof JsonArray)) {
                        JsonArray jsonArray = response.get("infolist").getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject element = jsonArray.get(i).getAsJsonObject();
                            String id = "";
                            String url = "";
                            if (element.has("sequenceid")) {
                                id = element.get("sequenceid").getAsString();
                            }
                            if (element.has("photourl")) {
                                // The raw photourl is converted by commonInfoProvider before it is
                                // cached.
                                url = commonInfoProvider.convertHeadUrl(element.get("photourl").getAsString());
                            }

                            // Only entries with both a non-empty sequenceid and a non-empty
                            // converted url reach the cache.
                            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
                                commonInfoProvider.addPhotoUrlCache(id, url);
                                updated = true;
                            }
                        }
                    }

                    if (callback != null) {
                        // Success means at least one url was cached; a reply with none, for
                        // example an empty infolist, is reported as failure code -1 with no
                        // message.
                        if (updated) {
                            callback.onResponse(null);
                        } else {
                            callback.onFailure(-1, null, null);
                        }
                    }
                }

                @Override
                public void onFailure(int error, String msg, JsonObject result) {
                    if (callback != null) {
                        callback.onFailure(error, msg, result);
                    }
                }
            });
        }
    }

    @Override
    public List<Map<String, Object>> getNotifyList() {
        return remoteMessages;
    }

    @Override
    public void acceptMessage(Map<String, Object> message, ResponseCallback<JsonObject> callback) {
        // An empty map is answered without a request, as failure code 0 with the status_data_error
        // string.
        if (message.size() != 0) {
            Map<String, String> param = new HashMap<>(2);
            param.put("method", "deleteMsgByTypeId");
            param.put("typeid", MainMessagePresenter.MessageDataUtil.getTypeId(message));
            // Asks the message component to delete by the message's type id; on success the
            // matching map is removed from remoteMessages.
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "message.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    if (remoteMessages != null) {
                        remoteMessages.remove(message);
                    }
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onFailure(int error, String msg, JsonObject result) {
                    if (callback != null) {
                        callback.onFailure(error, msg, result);
                    }
                }
            });
        } else if (callback != null) {
            callback.onFailure(0, AppContext.getApplication().getBaseContext().getString(R.string.status_data_error), null);
        }
    }

    @Override
    public void rejectMessage(Map<String, Object> message, ResponseCallback<JsonObject> callback) {
        // Toggles the top state as openMessage does, but on the message component, keyed by
        // typeid, with the new value sent as "istop".
        final String newState = MainMessagePresenter.MessageDataUtil.isTop(message) ? "0" : "1";
        Map<String, String> param = new HashMap<>(3);
        param.put("method", "setMsgTop");
        param.put("typeid", MainMessagePresenter.MessageDataUtil.getTypeId(message));
        param.put("istop", newState);
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "message.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                message.put("istop", newState);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int error, String msg, JsonObject result) {
                if (callback != null) {
                    callback.onFailure(error, msg, result);
                }
            }
        });
    }

    @Override
    public void loadUnread(Context context, ResponseCallback<JsonObject> callback) {
        String pluginType = ImPluginManager.getInstance().getPluginType();
        // With an IM plugin type, sends "inner_ecode/login" with the user's loginid to its server
        // operation and hands the raw reply to the caller; with no plugin type, the callback gets
        // null as a plain response.
        if (!TextUtils.isEmpty(pluginType)) {
            Map<String, String> param = new HashMap<>(2);
            param.put("method", "inner_ecode/login");
            param.put("loginid", commonInfoProvider.getUserInfo().optString("loginid"));
            ComponentManager.getInstance().callActionWithParams(context, pluginType, "provider", "serverOperation", param, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    @Override
    public void clearMessages(Context context, ResponseCallback<JsonObject> callback) {
        // Same shape as loadMessageList but sends getLoginState; nothing is sent or called back
        // when calling is disabled.
        if (ImPluginManager.getInstance().isCallEnabled()) {
            Map<String, String> param = new HashMap<>(1);
            param.put("method", "getLoginState");
            ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance().getPluginType(), "provider", "serverOperation", param, callback);
        }
    }

    @Override
    public void revokeMessage(Map<String, Object> message, ResponseCallback<JsonObject> callback) {
        // Toggles no-disturb: an enabled message sends "0" and any other sends "1"; the value goes
        // out as "isnodisturb" and is written back under "isenable" after success.
        final String newState = MainMessagePresenter.MessageDataUtil.isEnable(message) ? "0" : "1";
        Map<String, String> param = new HashMap<>(3);
        param.put("method", "setMsgNoDisturb");
        param.put("typeid", MainMessagePresenter.MessageDataUtil.getTypeId(message));
        param.put("isnodisturb", newState);
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "message.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                message.put("isenable", newState);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int error, String msg, JsonObject result) {
                if (callback != null) {
                    callback.onFailure(error, msg, result);
                }
            }
        });
    }
}
