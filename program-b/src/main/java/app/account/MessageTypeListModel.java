/*
 * Holds the list of message types with their no-disturb state and changes that state one type at a
 * time through "message.provider.serverOperation". clearRecords refills messageTypes from the
 * getAllMsgType response, and loadRecords addresses an entry of that list by index, so a load has
 * to come first. On success both report null to the callback, and failures pass through unchanged.
 */
package app.account;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.RecordContract;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageTypeListModel implements RecordContract {
    public final Context context;
    /**
     * Filled only by clearRecords; loadRecords reads each entry's "typeid" and writes its
     * "isenable".
     */
    public final List<Map<String, Object>> messageTypes = new ArrayList<>();

    public MessageTypeListModel(Context context) {
        this.context = context;
    }

    @Override
    public List<Map<String, Object>> getRecords() {
        return messageTypes;
    }

    @Override
    public void loadRecords(Boolean currentState, final int index, final ResponseCallback cb) {
        // Same inversion as the conversation setting; the record at index gets "isenable" set to
        // the sent value.
        final int enabled = !currentState ? 1 : 0;
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgNoDisturb");
        // index must be valid in messageTypes when called, or get throws.
        params.put("typeid", String.valueOf(messageTypes.get(index).get("typeid")));
        // For example, currentState false sends "1" and later stores 1 in the entry.
        params.put("isnodisturb", "" + enabled);
        ComponentManager.getInstance().callActionByName(context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Stores the Integer that was sent, while loaded entries hold whatever Gson
                // decoded; index must still address the same type when the response arrives.
                messageTypes.get(index).put("isenable", enabled);
                if (cb != null) {
                    cb.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject result) {
                if (cb != null) {
                    cb.onFailure(code, msg, result);
                }
            }
        });
    }

    @Override
    public void clearRecords(final ResponseCallback cb) {
        Map<String, String> params = new HashMap<>();
        // The request carries no parameters besides the method name.
        params.put("method", "getAllMsgType");
        ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // result must be non-null; a missing "infolist" yields null data and a failure
                // with code -1.
                List data = (List) (new Gson()).fromJson(result.getAsJsonArray("infolist"), (new TypeToken<List<Map<String, Object>>>() {
                }).getType());
                if (data != null) {
                    // The list is replaced only on a parsed response, so a failed load keeps the
                    // old entries.
                    messageTypes.clear();
                    messageTypes.addAll(data);
                    if (cb != null) {
                        cb.onResponse(null);
                    }
                } else if (cb != null) {
                    // Code -1 with an empty message marks a response that could not be parsed.
                    cb.onFailure(-1, "", null);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (cb != null) {
                    cb.onFailure(code, msg, data);
                }
            }
        });
    }


}
