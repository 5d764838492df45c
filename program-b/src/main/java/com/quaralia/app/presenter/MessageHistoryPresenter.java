/*
 * Drives a paged message list for one message type. The constructor reads the type from the
 * fragment arguments and builds a MessageListModel, initData filters and loads it, and each load
 * ends in refreshView, which passes the model's items, page index and hasMore flag to the
 * SearchResultView. A tap records its index, may set the message's status through a component
 * action, and opens the pushinfo target as a web view or a native activity; updateMessage later
 * reloads the recorded index. onDestroy nulls the view and control, so callbacks check them before
 * use, and isGetting keeps list loads from overlapping.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.app.view.MessageSetActivity;
import com.google.gson.JsonObject;

import app.account.MessageListModel;
import app.callback.PagedListContract;
import app.callback.SearchResultView;
import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.display.locale.PageNavigator;
import app.dialog.DialogUtils;
import app.ec.ui.AppBootstrap;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站内消息列表页面Presenter
 *
 */
public class MessageHistoryPresenter implements IMessageHistory.IPresenter
{
    public SearchResultView view;

    public PageFrame control;

    public String typeId;

    public String typeName;

    /**
     * Index of the last tapped item, or -1 when none is pending; onMsgItemClick sets it and
     * updateMessage consumes it.
     */
    public int lastClickIndex = -1;

    /**
     * True while a getMoreMsgList request is in flight, and set back to false in both of its
     * callbacks.
     */
    public Boolean isGetting = false;

    public PagedListContract model;

    public MessageHistoryPresenter(PageFrame control, SearchResultView view) {
        this.control = control;
        this.view = view;

        // Precondition: control must have a fragment whose arguments are set. A missing "type" int
        // becomes -1.
        Bundle arguments = control.getFragment().getArguments();
        this.typeId = arguments.getString("typeid");
        this.typeName = arguments.getString("typename");
        model = new MessageListModel(control.getContext(),typeId,arguments.getInt("type", -1));
    }

    @Override
    public void clearData() {
        model.clearItems();
    }

    /**
     * 刷新消息
     */
    @Override
    public void updateMessage() {
        if (lastClickIndex >= 0) {
            // Asks the model to reload the item at the recorded index and redraws on success,
            // while failures are dropped without any message.
            model.loadNextPage(lastClickIndex, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    refreshView(true);
                }

                @Override
                public void onFailure(int errorType, String errorMsg, JsonObject errorJson) {

                }
            });
            // Reset right after the request is issued rather than in the callback, so a second
            // call before the response does nothing.
            lastClickIndex = -1;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing both references makes in-flight callbacks see null and skip UI work after the
        // page is gone.
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The type filter is applied before the load starts, and the pending click is cleared so a
        // later updateMessage has nothing to reload.
        model.filterItems(typeId);
        if (control != null) {
            control.setTitle(typeName);
        }
        lastClickIndex = -1;
        updateList();
    }

    @Override
    public void setPageIndex(int index) {
        model.setPageIndex(index);
    }

    public PageFrame getControl() {
        return control;
    }

    public int getLastClickIndex() {
        return lastClickIndex;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public Boolean getGetting() {
        return isGetting;
    }

    public PagedListContract getModel() {
        return model;
    }

    public SearchResultView getView() {
        return view;
    }

    /**
     * 下拉刷新
     */
    @Override
    public boolean swipeRefresh() {
        // Resets the page index even when a load is already running; in that case getMoreMsgList
        // returns at once, and this method still reports true.
        model.setPageIndex(1);
        getMoreMsgList();
        return true;
    }

    @Override
    public void start() {
        initData();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClickNbRight() {
        if (control != null) {
            MessageSetActivity.go(control.getFragment(), model.getPageTitle(), 1);
        }
    }

    @Override
    public void updateList() {
        getMoreMsgList();
    }

    /**
     * 获取消息列表
     */
    @Override
    public void getMoreMsgList() {
        if (isGetting) {
            return;
        }
        isGetting = true;
        // The model's loadFirstPage is used for every load, whatever page index was set on the
        // model beforehand.
        model.loadFirstPage(new ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                if (control != null) {
                    control.hideLoading();
                }
                isGetting = false;
                refreshView(true);
            }

            @Override
            public void onFailure(int errorType, String errorMsg, JsonObject errorJson) {
                isGetting = false;
                if (control != null) {
                    control.hideLoading();
                    control.showError(errorMsg);
                }
                // A failed load still redraws the view, passing hasData false together with the
                // model's current items.
                refreshView(false);
            }
        });
    }

    @Override
    public void refreshView(boolean hasData) {
        // Needs both references, so after onDestroy it does nothing.
        if (view != null && control != null) {
            control.hideLoading();
            view.showSearchResults(hasData, model.hasMore(), model.getItems(), model.getPageIndex());
        }
    }

    @Override
    public void onMsgItemClick(int position) {
        if (position < model.getItems().size()) {
            lastClickIndex = position;
        }
        else {
            return;
        }
        Map<String, Object> map = model.getItems().get(lastClickIndex);
        Object pushInfo = map.get("pushinfo");

        // Status and updatemode are compared as their string forms. Only a status that prints as
        // exactly "0.0" (not "0"), together with updatemode "server", triggers the status update
        // below.
        String showFlag = map.containsKey("status") ? map.get("status").toString() : "";

        String updatemode = map.containsKey("updatemode") ? map.get("updatemode").toString() : "";
        if (TextUtils.equals(updatemode, "server") && TextUtils.equals(showFlag, "0.0")) {
            String messageguid = map.containsKey("messageguid") ? map.get("messageguid") + "" : "";
            Map<String, String> map2 = new HashMap<>(3);
            map2.put("method", "setStatusByMessageguid");
            map2.put("messageguid", messageguid);
            map2.put("status", "1");
            // Sets status 1 for the item's messageguid through the named component action. A
            // missing guid is sent as an empty string, and no result callback is given.
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(),
                    "message.provider.serverOperation", map2, null);
        }

        //点击后跳转到对应地址
        if (pushInfo instanceof Map) {
            Map pushInfoMap = (Map) pushInfo;
            String androidenter = pushInfoMap.containsKey("androidenter") ? pushInfoMap.get("androidenter").toString() : "";
            String url = pushInfoMap.containsKey("url") ? pushInfoMap.get("url").toString() : "";
            String urltype = pushInfoMap.containsKey("urltype") ? pushInfoMap.get("urltype").toString() : "";

            // Order of choice: a url the bootstrap treats as H5 opens in the web view directly.
            // Otherwise urltype "custom" opens it in the web view, then a non-empty androidenter
            // opens that class as an activity, and last a url that URLUtil finds valid opens in
            // the web view. With none of these, the tap only records the index.
            if (!AppBootstrap.INSTANCE.isH5Url(url)) {
                if (TextUtils.equals("custom", urltype)) {//h5页面
                    PageNavigator.INSTANCE.openUrlInWebView((AppCompatActivity) control.getActivity(), url);
                }
                else if (!TextUtils.isEmpty(androidenter)) {//调用原生页面
                    try {
                        // androidenter is loaded as a class name; if it cannot be found, the
                        // exception is printed and nothing opens.
                        Class clazz = Class.forName(androidenter);
                        if (clazz != null && control != null) {
                            Intent intent = new Intent(control.getContext(), clazz);
                            Object params = pushInfoMap.get("params");
                            // Map params become one extra per key, with each key and value put as
                            // a String.
                            if (params instanceof Map) {//消息是map类型
                                Map paramMap = (Map) params;
                                for (Object key : paramMap.keySet()) {
                                    intent.putExtra((String) key, (String) paramMap.get(key));
                                }
                            }
                            else if (params instanceof List) {//消息是list类型  位置 [name=""value=""]
                                List list = (List) params;
                                for (Object o : list) {
                                    if (o instanceof Map) {
                                        Map entry = (Map) o;
                                        if (entry.get("name") != null) {
                                            intent.putExtra(entry.get("name").toString(), entry.get("value").toString());
                                        }
                                    }
                                }
                            }
                            control.getContext().startActivity(intent);
                        }
                    }
                    catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                else if (URLUtil.isValidUrl(url)) {//androidenter为空且url有效时
                    if (control != null) {
                        PageNavigator.INSTANCE.openUrlInWebView((AppCompatActivity) control.getActivity(), url);
                    }
                }
            }
            else {
                PageNavigator.INSTANCE.openUrlInWebView((AppCompatActivity) control.getActivity(), url);
            }
        }

    }

    /**
     * 长按
     */
    @Override
    public void onMsgItemLongClick(final int position) {
        // The base menu has only the delete entry, and after model.loadPage succeeds the list is
        // redrawn here directly rather than through an event.
        String[] menu = new String[] {control.getContext().getString(R.string.delete)};
        DialogUtils.showSimpleListDialog(control.getContext(), menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    if (control != null) {
                        control.showLoading();
                    }
                    model.loadPage(position, new ResponseCallback() {
                        @Override
                        public void onResponse(Object data) {
                            if (control != null) {
                                control.hideLoading();
                            }
                            refreshView(true);
                        }

                        @Override
                        public void onFailure(int errorType, String errorMsg, JsonObject errorJson) {
                            if (control != null) {
                                control.hideLoading();
                                control.showError(errorMsg);
                            }
                        }
                    });
                }
            }
        });
    }

}
