/*
 * Pages through the message history of one message type and acts on single messages, all through
 * the "message.provider.serverOperation" action. The list messages is the shared state.
 * loadHistory fills it one page at a time, guided by pageIndex, pageSize and hasMore, while
 * loadPage, refreshPage and loadNextPage each remove the entry at a caller-given index once the
 * server succeeds. filterItems switches to another type and resets paging and the list, so the
 * next loadFirstPage starts again at page 1. historyType, fixed at construction, picks which
 * history query loadHistory sends.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.PagedListContract;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListModel implements PagedListContract {
    public final Context context;
    /**
     * Maps decoded by Gson from "infolist"; loadHistory appends to it and the per-message actions
     * remove from it by index.
     */
    public List<Map<String, Object>> messages = new ArrayList<>();
    public String typeId;
    public final int historyType;
    /**
     * 1-based number of the next page loadHistory asks for; only a full page advances it.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Becomes false after a page shorter than pageSize, and true again after a full one.
     */
    public boolean hasMore = true;

    public MessageListModel(Context context, String typeId, int historyType) {
        this.context = context;
        this.typeId = typeId;
        this.historyType = historyType;
    }

    @Override
    public String getPageTitle() {
        return typeId;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void loadPage(final int index, final ResponseCallback cb) {
        // Deletes the message at index on the server; a missing "messageguid" sends an empty
        // string.
        String messageGuid = messages.get(index).containsKey("messageguid") ? String.valueOf(messages.get(index).get("messageguid")) : "";
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteMsgByMsgGuid");
        params.put("messageguid", messageGuid);
        ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Removal happens only after server success, so index must still point to the same
                // item when the response arrives.
                messages.remove(index);
                if (cb != null) {
                    // cb receives the provider's JsonObject, not null.
                    cb.onResponse(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject result) {
                if(TextUtils.isEmpty(msg)) {
                    // Falls back to a localized delete-failed message when the provider gives
                    // none.
                    msg = MessageListModel.this.context.getString(R.string.myfile_delete_fail);
                }
                if (cb != null) {
                    cb.onFailure(code, msg, result);
                }
            }
        });
    }

    @Override
    public void refreshPage(final int index, final ResponseCallback cb) {
        // Marks the message at index as read (status "1"), then drops it from the local list.
        String messageGuid = messages.get(index).containsKey("messageguid") ? String.valueOf(messages.get(index).get("messageguid")) : "";
        Map<String, String> params = new HashMap<>();
        params.put("method", "setStatusByMessageguid");
        params.put("messageguid", messageGuid);
        params.put("status", "1");
        ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // As in loadPage, the entry is removed only after the server accepts, and index
                // must still match it.
                messages.remove(index);
                if (cb != null) {
                    cb.onResponse(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject result) {
                if(TextUtils.isEmpty(msg)) {
                    // Fixed fallback text used when the provider gives no message.
                    msg = "标记已读失败";
                }
                if (cb != null) {
                    cb.onFailure(code, msg, result);
                }
            }
        });
    }

    @Override
    public void loadFirstPage(ResponseCallback cb) {
        // pageIndex is not reset here, so after full pages this fetches the next page; only
        // filterItems returns it to 1.
        loadHistory(cb);
    }

    @Override
    public List<Map<String, Object>> getItems() {
        return messages;
    }

    @Override
    public int getPageIndex() {
        // Returns historyType, not pageIndex.
        return historyType;
    }

    @Override
    public void loadNextPage(final int index, final ResponseCallback cb) {
        // Out-of-range indexes are ignored silently and cb is never called.
        if (index < messages.size()) {
            // The index is checked against the list size before use, unlike in loadPage and
            // refreshPage.
            Map msgItem = messages.get(index);
            Map<String, String> params = new HashMap<>();
            params.put("method", "getStatus");

            // A message without "messageguid" is queried with an empty string.
            params.put("messageguid", msgItem.containsKey("messageguid") ? msgItem.get("messageguid").toString() : "");
            ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    // The item is removed and cb notified only when status is 1; any other status
                    // leaves cb uncalled.
                    if (result.has("status") && result.get("status").getAsInt() == 1) {
                        messages.remove(index);
                        // cb is not null-checked on either path, so callers must pass one.
                        cb.onResponse(result);
                    }
                }

                @Override
                public void onFailure(int code, String msg, JsonObject data) {
                    cb.onFailure(code, msg, data);
                }
            });
        }

    }

    @Override
    public void clearItems() {
        messages.clear();
    }

    @Override
    public void setPageIndex(int index) {
        // Sets the page loadHistory requests next; messages and hasMore are left untouched.
        this.pageIndex = index;
    }

    @Override
    public void filterItems(String pageTitle) {
        // hasMore keeps its old value until the next loadHistory response sets it.
        this.typeId = pageTitle;
        pageIndex = 1;
        messages.clear();
    }

    /**
     * historyType -1 fetches all history, 0 asks for status "1", 1 asks for status "0"; other
     * values send no method.
     */
    public void loadHistory(final ResponseCallback callback) {
        Map params = new HashMap();
        if (this.historyType == -1) {
            params.put("method", "getHistoryMsg");
        } else if (this.historyType == 0) {
            params.put("method", "getHistoryMsgByStatus");
            params.put("status", "1");
        } else if (this.historyType == 1) {
            params.put("method", "getHistoryMsgByStatus");
            params.put("status", "0");
        }

        params.put("typeid", this.typeId);
        // For example, pageIndex 2 and pageSize 20 send "2" and "20".
        params.put("currentpageindex", this.pageIndex + "");
        params.put("pagesize", this.pageSize + "");
        ComponentManager.getInstance().callActionByName(MessageListModel.this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // A null result calls neither callback.
                if (result != null) {
                    // Numeric values in these maps arrive as Double under Gson's default Object
                    // handling; a missing "infolist" gives a null list and the data-error branch
                    // below.
                    List list = (List)(new Gson()).fromJson(result.getAsJsonArray("infolist"), (new TypeToken<List<Map<String, Object>>>() {
                    }).getType());
                    if (list != null) {
                        // Page 1 replaces the list; later pages append.
                        if (MessageListModel.this.pageIndex == 1) {
                            MessageListModel.this.messages.clear();
                        }

                        // Example: page 1 with 20 items clears the list and adds them; page 2 with
                        // 5 items adds them after the first 20, giving 25 entries and hasMore
                        // false.
                        MessageListModel.this.messages.addAll(list);
                        // A short page ends paging; a full page advances pageIndex, e.g. 20 items
                        // of pageSize 20 moves to page 2.
                        if (list.size() < MessageListModel.this.pageSize) {
                            MessageListModel.this.hasMore = false;
                        } else {
                            MessageListModel.this.hasMore = true;
                            MessageListModel.this.pageIndex++;
                        }

                        if (callback != null) {
                            // The callback gets only this page's items, not the whole list.
                            callback.onResponse(list);
                        }
                    } else if (callback != null) {
                        String msg = MessageListModel.this.context.getString(R.string.status_data_error);
                        // Code 0 with the localized data-error text marks an unparseable page;
                        // messages and paging stay unchanged.
                        callback.onFailure(0, msg, null);
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // callback is not null-checked here, unlike on the success path.
                callback.onFailure(code, msg, data);
            }
        });
    }


}
