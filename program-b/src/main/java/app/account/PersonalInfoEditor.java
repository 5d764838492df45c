/*
 * Holds a key and initial text read from an Intent's extras, and sends edits for that key to the
 * server through the component manager's contact.provider.serverOperation action. The caller's
 * callback receives the response.
 */
package app.account;

import android.content.Context;
import android.content.Intent;

import app.callback.ItemAccessor;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoEditor implements ItemAccessor {
    public final String key;
    public final String value;

    public PersonalInfoEditor(Intent intent) {
        this.key = intent.getStringExtra("key");
        this.value = intent.getStringExtra("text");
    }

    @Override
    public void load(Context context, String value, final ResponseCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "editPersonalInfo");
        params.put("key", this.key);
        // The value argument is sent, not the stored field; the stored text is only exposed
        // through getValue.
        params.put("value", value);
        ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, cb);
    }

    @Override
    public String getKey() {
        return key;
    }
    @Override
    public String getValue() {
        return value;
    }

}
