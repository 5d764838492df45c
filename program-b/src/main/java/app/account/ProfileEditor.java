/*
 * Edits a profile. saveField uploads a photo when given the path of an existing file. Other field
 * values are kept in a local map that formatField reads back, giving an empty string for unknown
 * keys.
 */
package app.account;

import android.content.Context;

import com.quaralia.app.R;

import app.callback.ProfileEditContract;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProfileEditor extends ContactDetailModel implements ProfileEditContract
{
    public final Map<String, String> properties = new HashMap<>();

    public ProfileEditor(Context context) {
        super(context);
    }

    @Override
    public void saveField(String fieldName, ResponseCallback cb) {
        if (new File(fieldName).exists()) {
            // The suffix keeps the dot, so /sdcard/me.jpg gives .jpg; with no dot in the path,
            // lastIndexOf returns -1 and substring throws.
            String suffix = fieldName.substring(fieldName.lastIndexOf("."));
            Map<String, String> params = new HashMap<>();
            params.put("method", "updatePersonalPhoto");
            params.put("piccontenttype", suffix);
            params.put("picpath", fieldName);
            ComponentManager.getInstance().callActionByName(this.context, "contact.provider.serverOperation", params, cb);
        } else {
            // A missing file fails at once with code -1, and nothing is sent to the server.
            cb.onFailure(-1, context.getString(R.string.file_not_found), null);
        }
    }

    @Override
    public void updateField(String key, String value) {
        properties.put(key, value);
    }

    @Override
    public String formatField(String key) {
        return properties.containsKey(key) ? properties.get(key) : "";
    }

}
