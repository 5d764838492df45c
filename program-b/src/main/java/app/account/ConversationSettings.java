/*
 * Reads and changes the settings of one message type, identified by typeId, by sending a parameter
 * map with a "method" key and "typeid" to the "message.provider.serverOperation" component action,
 * or to the local operation when reading stored flags. The fields top and enable act as a cache
 * shared by the methods. cancelSelection and clearSelection fill both from a response,
 * setSelectAll and toggleSelection overwrite one after the server accepts, and getMaxSelection and
 * getSelectedCount only read them. Both flags stay 0 until one of those calls succeeds, so a
 * caller loads before reading. Wrapped callbacks report success with null and pass failures
 * through unchanged.
 */
package app.account;

import android.content.Context;
import android.content.Intent;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.callback.SelectionContract;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class ConversationSettings implements SelectionContract {
    public final Context context;
    /**
     * Cached istop flag: 0 or 1 when set by setSelectAll, otherwise whatever integer the provider
     * returned.
     */
    public int top;
    public int enable;
    public final String typeId;

    /**
     * typeId comes from the "typeid" intent extra and is fixed for this instance.
     */
    public ConversationSettings(Context context, Intent intent) {
        this.context = context;
        // getStringExtra gives null when the extra is absent, and that null is then sent as
        // "typeid" in every request.
        this.typeId = intent.getStringExtra("typeid");
    }

    /**
     * Marks every message of this type as read (status "1"); cb gets the raw provider result.
     */
    @Override
    public void loadSelection(ResponseCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "setStatusByTypeid");
        params.put("typeid", this.typeId);
        params.put("status", "1");
        // cb is handed to the provider directly, so it gets the provider's own result rather than
        // the null the wrapped callbacks send.
        ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, cb);
    }

    @Override
    public int getSelectedCount() {
        // enable holds the last known "isenable" or no-disturb flag, not a count.
        return enable;
    }

    @Override
    public int getMaxSelection() {
        // Returns the cached istop flag, not a limit.
        return top;
    }

    @Override
    public void setSelectAll(final boolean top, final ResponseCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgTop");
        params.put("typeid", this.typeId);
        // Sends "1" for true and "0" for false.
        params.put("istop", "" + (top ? 1 : 0));

        ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Local top flag is updated only after the server accepts the change.
                ConversationSettings.this.top = top ? 1 : 0;
                if (cb != null) {
                    // Success reports null, so callers read the new state through getMaxSelection.
                    cb.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // Failures are forwarded as given and leave top unchanged.
                if (cb != null) {
                    cb.onFailure(code, msg, data);
                }
            }
        });
    }

    @Override
    public void confirmSelection(ResponseCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteMsgByTypeId");
        params.put("typeid", this.typeId);
        // Deletes all messages of this type; the cached flags are left as they were.
        ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, cb);
    }

    @Override
    public void cancelSelection(final ResponseCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getMsgWithTypeid");
        params.put("typeid", this.typeId);
        // Reads istop and isenable from local storage rather than the server; both keys must be
        // present or getAsInt fails.
        ComponentManager.getInstance().callActionByName(context, "message.provider.localOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject param) {
                // These values come from local storage, so they can differ from what
                // clearSelection reads from the server.
                ConversationSettings.this.top = param.get("istop").getAsInt();
                ConversationSettings.this.enable = param.get("isenable").getAsInt();
                if (cb != null) {
                    cb.onResponse(null);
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

    @Override
    public void clearSelection(ResponseCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getEnableAndTop");
        params.put("typeid", this.typeId);
        ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject param) {
                // A null response is turned into a data-error failure with code 0.
                if (param != null) {
                    ConversationSettings.this.top = param.get("istop").getAsInt();
                    ConversationSettings.this.enable = param.get("isenable").getAsInt();
                    if (cb != null) {
                        cb.onResponse(null);
                    }
                } else {
                    String msg = ConversationSettings.this.context.getString(R.string.status_data_error);
                    // Calls this callback's own onFailure, so the error reaches cb through the
                    // same null check.
                    onFailure(0, msg, null);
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

    @Override
    public void toggleSelection(Boolean currentState, ResponseCallback cb) {
        // Inverts currentState: false sends no-disturb 1, true sends 0; currentState must not be
        // null.
        int enabled = !currentState ? 1 : 0;
        Map<String, String> params = new HashMap<>();
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", this.typeId);
        // For example, currentState true gives enabled 0 and sends "0".
        params.put("isnodisturb", "" + enabled);

        ComponentManager.getInstance().callActionByName(this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Stores the sent value only after success.
                ConversationSettings.this.enable = enabled;
                if (cb != null) {
                    cb.onResponse(null);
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
