/*
 * Presenter for a message list screen that mixes tip (non-IM) messages with IM conversations.
 * Event codes and start-up trigger model loads; the results are merged, sorted newest first on an
 * IO thread, and pushed to the view on the main thread, once as the full list and once as only the
 * pinned entries. Click and long-click handlers open chats or history pages, or show menus whose
 * choices call model operations. Their callbacks update the view and control. onDestroy nulls both
 * fields, which is why most callbacks null-check them. MessageDataUtil reads loosely typed map
 * fields, falling back to a nested "pushinfo" map for some keys.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.google.gson.JsonObject;

import app.account.ContactDetailModel;
import app.account.MessageRepository;
import app.callback.DetailView;
import app.callback.MessageContract;
import app.common.ConfigStore;
import app.common2.AppLog;
import app.common2.DateUtils;
import app.common2.StringUtils;
import app.component.manager.ComponentManager;
import app.dialog.DialogUtils;
import d.j.g.event.EventMessage;
import app.fragment.MessageHistoryFragment;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.util.AppConfig;
import app.util.ImPluginManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the message screen presenter contract. The view and control fields are public and
 * mutable, and onDestroy sets both to null.
 */
public class MainMessagePresenter implements IMainMessage.IPresenter {

    public final MessageContract model;
    public PageFrame control;
    public DetailView view;
    /**
     * Collects every subscription made in onRefreshListData so that onDestroy can cancel pending
     * list refreshes.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public MainMessagePresenter(PageFrame control, DetailView view) {
        this.control = control;
        this.view = view;
        model = new MessageRepository();
    }

    @Override
    public void dealReceivedMessage(EventMessage eventMessage) {
        // Dispatches on the numeric event code; codes not matched below are ignored.
        int code = eventMessage.code;
        if (4098 == code) {
            updateTipMsg();
            getPCStatus();
        } else if (4102 == code) {
            updateTipMsg();
        } else if (8193 == code) {
            // With no params, it empties the list returned by getCachedMessages in place, then
            // reloads the tip list alone without merging IM entries. With params, or with no view,
            // it does a full IM refresh instead.
            if (eventMessage.params == null && view != null) {
                List<Map<String, Object>> list = model.getCachedMessages();
                if (list != null) {
                    list.clear();
                }
                onRefreshListData(model.getMessageList());
            } else {
                updateIMMsg();
            }
        } else if (4099 == code) {
            Map<String, Object> params = eventMessage.params;
            if (params != null) {
                // When params is present it is expected to carry a non-null "topic" entry. Topics
                // matching neither check leave the list untouched.
                String topic = params.get("topic").toString();
                if (topic.startsWith("topic-common-message-")) {
                    updateTipMsg();
                } else if ("EpointMsgClientTopic".equals(topic)) {
                    updateIMMsg();
                }
            }
        }
    }

    /**
     * forUser true sends the map to model.deleteMessage and false sends it to acceptMessage. Both
     * share one callback: success passes the same map to view.showHeader, and failure hides
     * loading and shows the server reason. No loading indicator is shown before the call.
     */
    public void deleteMessage(boolean forUser, final Map<String, Object> map) {
        ResponseCallback<JsonObject> responseCallback = new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (view != null) {
                    view.showHeader(map);
                }
            }

            @Override
            public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {
                if (control != null) {
                    control.hideLoading();
                    control.showError(reasonPhrase);
                }
            }
        };

        if (forUser) {
            model.deleteMessage(map, responseCallback);
        } else {
            model.acceptMessage(map, responseCallback);
        }
    }

    public PageFrame getControl() {
        return control;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public List<Pair<Integer, String>> getMessageTypes() {
        return model.getMessageTypes();
    }

    public MessageContract getModel() {
        return model;
    }

    @Override
    public void getPCStatus() {
        // Failure is deliberately silent. On success the raw JSON response goes to
        // view.showDetail.
        model.loadMessageList(control.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {
                //nothing to do
            }

            @Override
            public void onResponse(JsonObject response) {
                // 更新pc在线状态
                if (view != null) {
                    view.showDetail(response);
                }
            }
        });
    }

    /**
     * Sums the tips counts of the cached IM list and the notify list, skipping entries whose
     * isenable reads as off. Example: cached [{tips:"3"}, {tips:"2", isenable:"0"}] and notify
     * [{pushinfo:{tips:"1"}}] give 3 + 1 = 4.
     */
    @Override
    public int getTips() {
        int total = 0;
        List<Map<String, Object>> list = model.getCachedMessages();
        if (list != null) {
            for (Map<String, Object> map : list) {
                if (MessageDataUtil.isEnable(map)) {
                    total += MessageDataUtil.getTips2(map);
                }
            }
        }
        List<Map<String, Object>> notifyList = model.getNotifyList();
        if (notifyList != null) {
            for (Map<String, Object> stringObjectMap : notifyList) {
                if (MessageDataUtil.isEnable(stringObjectMap)) {
                    total += MessageDataUtil.getTips2(stringObjectMap);
                }
            }
        }
        return total;
    }

    @Override
    public Pair<Integer, String> getTypePair(int typeId) {
        return model.getTypePair(typeId);
    }

    public DetailView getView() {
        return view;
    }

    /**
     * Shows loading, asks the model to mark the entry read, and on success passes the map to
     * view.showFooter.
     */
    public void ignoreIm(final Map<String, Object> map) {
        control.showLoading();
        model.markRead(map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {
                if (control != null) {
                    control.hideLoading();
                    control.showError(reasonPhrase);
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (view != null && control != null) {
                    control.hideLoading();
                    view.showFooter(map);
                }
            }
        });
    }

    @Override
    public void loginIM() {
        // On failure the view is cleared; on success it shows progress.
        model.loadUnread(control.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {
                view.clearView();
            }

            @Override
            public void onResponse(JsonObject response) {
                view.showProgress();
            }
        });
    }

    /**
     * Opens the chat page through the IM plugin component, passing chat id, display name and chat
     * type as strings. For chat type 1 it also loads the contact profile and records it as a
     * recent contact.
     */
    public void onClickImItem(final Map<String, Object> map) {
        int usertype = MessageDataUtil.getChatType(map);

        Map<String, String> params = new HashMap<>(4);
        params.put("method", "goChatting");
        params.put("sequenceid", MessageDataUtil.getChatId(map));
        params.put("name", MessageDataUtil.getTypeName(map));
        params.put("usertype", usertype+"");
        ComponentManager.getInstance().callActionWithParams(control.getContext(),
                ImPluginManager.getInstance().getPluginType(), "provider", "openNewPage", params
                , null);
        // Only chat type 1 goes on to the recent-contact steps; every other type stops after
        // opening the chat.
        if (usertype != 1) {
            return;

        }
        ContactDetailModel contactDetailModel = new ContactDetailModel(control.getContext().getApplicationContext(), "", MessageDataUtil.getChatId(map), false);
        contactDetailModel.loadProfile(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                Map<String, String> params = new HashMap<>(16);
                params.put("method", "addRecentContact");
                // The user info is added after "method", so a same-named key in the user info
                // would overwrite it.
                params.putAll(contactDetailModel.getUserInfo2());
                if (control != null) {
                    ComponentManager.getInstance().callActionByName(control.getContext(), "contact.provider.localOperation", params, null);
                }
                // The recent-update event is posted even when control is null and the local
                // contact call was skipped.
                EventMessage eventMessage = new EventMessage(ContactDetailPresenter.RecentUpdate);
                EventBus.getDefault().post(eventMessage);


            }

            @Override
            public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {
                AppLog.logError("onFailure onFailure" + reasonPhrase);
            }
        });
    }


    @Override
    public void onClickMenu(final Map<String, Object> map, int position) {
        if (position == 0) {
            deleteMessage(true, map);
        } else if (position == 1) {
            setTopOrNotMessage(true, map);
        } else if (position == 2) {
            ignoreIm(map);
        }
    }

    @Override
    public void onClickMessageItem(Map<String, Object> map) {
        if (MessageDataUtil.isImMessage(map)) {
            onClickImItem(map);
        } else {
            onClickTipItem(map);
        }
    }

    /**
     * Opens the history for this message type, either as a fragment hosted in FrmFragmentActivity
     * or as a routed activity, and passes the same typeid and typename in both cases.
     */
    public void onClickTipItem(final Map<String, Object> map) {

        String typeId = MessageDataUtil.getTypeId(map);
        String typeName = MessageDataUtil.getTypeName(map);
        String classicStyle = ConfigStore.INSTANCE.getString(AppConfig.classicStyle);
        // A non-empty classicStyle setting overrides the string resource. The fragment page is
        // chosen when the chosen value is one that "0" ends with. Example: classicStyle "1" gives
        // false and uses the router; classicStyle "0" gives true.
        boolean fragmentPage = TextUtils.isEmpty(classicStyle) ? "0".endsWith(control.getContext().getString(R.string.message_show)) :"0".endsWith(classicStyle);
        if (fragmentPage) {
            Bundle bundle = new Bundle();
            bundle.putString("typeid", typeId);
            bundle.putString("typename", typeName);
            FrmFragmentActivity.go(control.getContext(), MessageHistoryFragment.class, bundle);
        } else {
            PageRouter.getsInstance()
                    .build("/activity/messagehistory")
                    .withString("typeid", typeId)
                    .withString("typename", typeName)
                    .navigation(control.getContext());
        }
    }

    /**
     * Nulling view and control makes the null checks in pending callbacks skip UI work. After
     * dispose, any subscription that onRefreshListData later adds to the composite is disposed
     * immediately.
     */
    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        disposables.dispose();
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void onImAuthChange() {
        view.showQuickList(model.getAppQuickStart());
    }

    /**
     * Builds a two-item menu (remove, pin or unpin) when tips is 0, and adds "ignore" as a third
     * item otherwise. Nothing is shown if control is null.
     */
    public void onLongClickImItem(final Map<String, Object> map) {
        String title = MessageDataUtil.getTypeName(map);
        boolean istop = MessageDataUtil.isTop(map);
        int tips = MessageDataUtil.getTips2(map);
        if (control != null) {
            String[] contentList;
            if (tips == 0) {
                contentList = new String[]{control.getContext().getString(R.string.msg_remove), istop ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString(R.string.msg_top)};
            } else {
                contentList = new String[]{control.getContext().getString(R.string.msg_remove), istop ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString
                        (R.string.msg_top), control.getContext().getString(R.string.msg_ingnore)};
            }
            DialogUtils.showListDialog(control.getContext(), title, true, contentList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    dialogInterface.dismiss();
                    onClickMenu(map, position);
                }
            });
        }
    }

    @Override
    public void onLongClickMessageItem(Map<String, Object> msgItem) {
        if (MessageDataUtil.isImMessage(msgItem)) {
            onLongClickImItem(msgItem);
        } else {
            onLongClickTipItem(msgItem);
        }
    }

    /**
     * The tip menu always has three items. Remove calls deleteMessage(false), which runs
     * acceptMessage. Pin calls setTopOrNotMessage(false), which runs rejectMessage. The third
     * item, labelled from isEnable, calls setEnable.
     */
    public void onLongClickTipItem(final Map<String, Object> map) {
        if (control != null) {
            String title = MessageDataUtil.getTypeName(map);
            boolean istop = MessageDataUtil.isTop(map);
            boolean isEnable = MessageDataUtil.isEnable(map);
            String[] contentList = new String[]{control.getContext().getString(R.string.msg_remove), istop ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString
                    (R.string.msg_top), isEnable ? control.getContext().getString(R.string.msg_notification_close) : control.getContext().getString(R.string.msg_notification_open)};
            DialogUtils.showListDialog(control.getContext(), title, true, contentList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    dialogInterface.dismiss();
                    if (position == 0) {
                        deleteMessage(false, map);
                    } else if (position == 1) {
                        setTopOrNotMessage(false, map);
                    } else if (position == 2) {
                        setEnable(map);
                    }
                }
            });
        }
    }

    public void onRefreshListData(io.reactivex.Observable<List<Map<String, Object>>> observable) {
        // The pipeline sorts on IO, shows the full sorted list on main, filters the pinned entries
        // on IO, then shows them and clears loading and progress on main. The list is sorted in
        // place, so callers pass a fresh copy.
        Disposable disposable = observable.observeOn(io.reactivex.schedulers.Schedulers.io()).map(maps -> {
            // 排序
            sortList(maps);
            return maps;
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(maps -> {
            // 展示基于排序后的全部记录
            view.showFilters(maps);

        }).observeOn(io.reactivex.schedulers.Schedulers.io()).map(maps -> {
            // Keeps only entries whose istop reads as on, in their sorted order.
            List<Map<String, Object>> tops = new ArrayList<>();
            for (Map<String, Object> stringObjectMap : maps) {
                if (MessageDataUtil.isTop(stringObjectMap)) {
                    tops.add(stringObjectMap);
                }
            }
            return tops;
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(maps -> {
            view.showRecords(maps);
            control.hideLoading();
            view.hideProgress();
        }, throwable -> {
            throwable.printStackTrace();
            if (control != null && view != null) {
                control.hideLoading();
                view.hideProgress();
                String message = throwable.getMessage();
                // Falls back to the generic load-error string when the throwable has no message.
                if (TextUtils.isEmpty(message)) {
                    message = control.getContext().getString(R.string.toast_data_get_error);
                }
                control.showError(message);
            }
        });
        disposables.add(disposable);
    }

    /**
     * Shows loading and sends the map to model.revokeMessage. On success it hides loading and
     * passes the map to view.showFooter.
     */
    public void setEnable(final Map<String, Object> map) {
        if (control != null) {
            control.showLoading();
        }
        model.revokeMessage(map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {
                if (control != null) {
                    control.hideLoading();
                    control.showError(reasonPhrase);
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (control != null && view != null) {
                    control.hideLoading();
                    view.showFooter(map);
                }
            }
        });
    }

    /**
     * forUser true calls model.openMessage and false calls rejectMessage. On success,
     * view.showItem receives the istop value read from the map when the response arrives.
     */
    public void setTopOrNotMessage(boolean forUser, final Map<String, Object> map) {
        if (control != null) {
            control.showLoading();
        }
        ResponseCallback<JsonObject> responseCallback = new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (control != null && view != null) {
                    control.hideLoading();
                    view.showFooter(map);

                    boolean isTop = MessageDataUtil.isTop(map);
                    view.showItem(map, isTop);
                }
            }

            @Override
            public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {
                if (control != null) {
                    control.hideLoading();
                    control.showError(reasonPhrase);
                }
            }
        };
        if (forUser) {
            model.openMessage(map, responseCallback);
        } else {
            model.rejectMessage(map, responseCallback);
        }
    }

    /**
     * Sorts by the raw sendtime string in descending text order, so the result is newest first
     * only when those strings sort by text in time order. A missing time becomes "", which sorts
     * after every non-empty time.
     */
    public void sortList(List<Map<String, Object>> data) {
        Collections.sort(data, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                String preTime = MessageDataUtil.getSendTime(o1, false);
                String postTime = MessageDataUtil.getSendTime(o2, false);
                return postTime.compareTo(preTime);
            }
        });
    }

    /**
     * Start-up order: show the quick-start list, refresh the tip list, then check the IM state,
     * which may trigger an IM refresh.
     */
    @Override
    public void start() {
        view.showQuickList(model.getAppQuickStart());
        updateTipMsg();
        validateIm();
    }

    @Override
    public void updateAppQuickStart() {
        view.showQuickList(model.getAppQuickStart());
    }

    @Override
    public void updateHeadPhoto(boolean enable) {
        // Sends the enable flag through model.setNotify. Success calls view.showRetry; failure
        // only shows the reason, since no loading was shown.
        model.setNotify(enable, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {
                if (control != null) {
                    control.showError(reasonPhrase);
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (view != null) {
                    view.showRetry();
                }
            }
        });
    }

    @Override
    public void updateIMMsg() {
        // Copies the unread IM list and appends the notify list. The copy keeps the in-place sort
        // away from the model's list.
        io.reactivex.Observable observable = model.getUnreadMessages().map(listList -> {
            List<Map<String, Object>> list = new ArrayList<>(listList);
            List<Map<String, Object>> notifyList = model.getNotifyList();
            if (notifyList != null && !notifyList.isEmpty()) {
                list.addAll(notifyList);
            }
            return list;
        });
        onRefreshListData(observable);
    }

    @Override
    public void updateTipMsg() {
        // Copies the tip message list and appends the cached IM list before the shared refresh.
        io.reactivex.Observable observable = model.getMessageList().map(listList -> {
            List<Map<String, Object>> list = new ArrayList<>(listList);
            List<Map<String, Object>> imList = model.getCachedMessages();
            if (imList != null && !imList.isEmpty()) {
                list.addAll(imList);
            }
            return list;
        });
        onRefreshListData(observable);
    }

    @Override
    public void validateIm() {
        // Runs only when one of the two plugin checks on ImPluginManager passes. A response whose
        // "state" is "0" shows the empty view. Any other state refreshes the IM list and PC
        // status, and a missing state does nothing.
        if (ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy()) {
            model.clearMessages(control.getContext(), new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int statusCode, String reasonPhrase, JsonObject response) {

                }

                @Override
                public void onResponse(JsonObject response) {
                    if (view != null && control != null && response != null && response.get("state") != null) {
                        if ("0".equals(response.get("state").getAsString())) {
                            view.showEmpty();
                        } else {
                            updateIMMsg();
                            getPCStatus();
                        }
                    }
                }
            });
        }
    }

    /**
     * Static readers for message maps. Missing values become "", 0 or a fixed boolean, so callers
     * never get null back.
     */
    public static class MessageDataUtil {

        public static String getChatId(Map<String, Object> map) {
            // The "chatid" value must be a String or the cast fails; absent gives "".
            String id = (String) getFirstValue(map, "chatid");
            return id == null ? "" : id;
        }

        public static int getChatType(Map<String, Object> map) {
            // A missing or unparsable chattype yields 0.
            return StringUtils.toIntOrDefault((String) getFirstValue(map, "chattype"), 0);
        }

        /**
         * IM entries get an icon per chat type, and unlisted types (including 1) return 0. Types 7
         * and 10 depend on isRongy. Every non-IM entry uses the same default icon.
         */
        public static int getHeadIconRes(Map<String, Object> map) {
            if (isImMessage(map)) {
                int type = getChatType(map);
                switch (type) {
                    case 2:
                        return R.mipmap.img_flock_head_bg;
                    case 3:
                        return R.mipmap.img_group_head_bg;
                    case 5:
                        return R.mipmap.img_multi_sent_head_bg;
                    case 7:
                        return ImPluginManager.getInstance().isRongy() ? R.drawable.rce_file_help : R.mipmap.img_im_recent_my_pc_icon;
                    case 6:
                        return R.mipmap.img_video_meeting_head_bg;
                    case 9:
                        return R.mipmap.img_friend_apply_head_bg;
                    case 10:
                        return ImPluginManager.getInstance().isRongy() ? R.mipmap.rce_group_approval_icon : R.mipmap.img_im_group_apply_head_bg;
                }
                return 0;
            }
            return R.mipmap.img_apply_normal;
        }

        @SuppressWarnings("unchecked")
        public static <T> T getFirstValue(Map<String, Object> map, String... keys) {
            if (map != null) {
                for (String key : keys) {
                    Object temp = map.get(key);
                    if (temp != null) {
                        return (T) temp;
                    }
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        public static <T> T getValueOrPushInfo(Map<String, Object> map, String... keys) {
            Object temp = getFirstValue(map, keys);
            return temp != null ? (T) temp : getFirstValue(getPushInfo(map), keys);
        }

        /**
         * Order of sources: an "icon" value from the map or its pushinfo, then the shared photo
         * cache keyed by chat id, then "".
         */
        public static String getIconUrl(Map<String, Object> map) {
            // 获取消息类型相应头像信息
            String icon = getValueOrPushInfo(map, "icon");
            if (TextUtils.isEmpty(icon)) {
                String chatId = getChatId(map);
                // 没有头像时按会话id从头像缓存中获取
                if (TextUtils.isEmpty(icon) && !TextUtils.isEmpty(chatId)) {
                    icon = ServiceLocator.getService(ICommonInfoProvider.class).getPhotoUrlCache().get(chatId);
                }
            }
            return icon != null ? icon : "";
        }

        public static Map<String, Object> getPushInfo(Map<String, Object> map) {
            // "pushinfo" must hold a map; when absent, an empty map is returned so lookups on it
            // simply return null.
            Map<String, Object> temp = getFirstValue(map, "pushinfo");
            return temp != null ? temp : Collections.<String, Object>emptyMap();
        }

        public static String getDisplayContent(Map<String, Object> map) {
            String content;
            // IM entries show their top-level "content"; tip entries show only the pushinfo
            // "title".
            if (isImMessage(map)) {
                content = getFirstValue(map, "content");
            } else {
                content = getFirstValue(getPushInfo(map), "title");
            }

            return content != null ? content : "";
        }

        public static String getSendTimeFormatted(Map<String, Object> map) {
            String time = getValueOrPushInfo(map, "sendtime");
            return time != null ? DateUtils.friendlyDate(time) : "";
        }

        public static String getSendTime(Map<String, Object> map, boolean isRelative) {
            // With isRelative true this matches getSendTimeFormatted; otherwise it returns the raw
            // string, which sortList compares.
            String time = getValueOrPushInfo(map, "sendtime");
            return time != null ? (isRelative ? DateUtils.friendlyDate(time) : time) : "";
        }

        public static int getTips2(Map<String, Object> map) {
            // An absent count is 0, and an unparsable one also falls back to 0.
            Object temp = getValueOrPushInfo(map, "tips");
            if (temp == null) {
                return 0;
            }
            return StringUtils.toIntOrDefault(temp, 0);
        }

        public static String getTypeName(Map<String, Object> map) {
            String typeName = getFirstValue(map, "typename", "title");
            return typeName != null ? typeName : "";
        }

        public static String getTypeId(Map<String, Object> map) {
            String typeId = (String) getFirstValue(map, "typeid");
            return typeId != null ? typeId : "";
        }

        public static boolean isTop(Map<String, Object> map) {
            // Absent means not pinned, but a present value that cannot be parsed defaults to 1 and
            // counts as pinned. Example: "0" gives false, and "x" gives true.
            Object temp = getValueOrPushInfo(map, "istop");
            if (temp == null) {
                return false;
            }

            return 1 == StringUtils.toIntOrDefault(temp, 1);
        }

        public static boolean isEnable(Map<String, Object> map) {
            // Unlike isTop, an absent value counts as enabled. A present but unparsable value is
            // also treated as enabled.
            Object temp = getValueOrPushInfo(map, "isenable");
            if (temp == null) {
                return true;
            }

            return 1 == StringUtils.toIntOrDefault(temp, 1);
        }

        public static boolean isImMessage(Map<String, Object> map) {
            // Only the presence of the "imtype" key matters, not its value.
            return map.containsKey("imtype");
        }
    }

}
