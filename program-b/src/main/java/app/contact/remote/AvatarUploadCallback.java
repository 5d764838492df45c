/*
 * Runs after an avatar upload. On success it evicts the disk-cached image for the current head
 * URL, stores any returned "photourl" in the saved user info, and then passes the response to the
 * caller callback. On failure it logs the message and forwards the code, message and body
 * unchanged. The caller callback may be null, in which case only the local updates happen.
 */
package app.contact.remote;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.logging.Logger;
import app.service2.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadCallback extends BaseObserver<JsonObject> {
    public final ResponseCallback callback;

    public AvatarUploadCallback(ContactService service, ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleFailure(int i, String s, JsonObject jsonObject) {
        Logger.logDebug(() -> s);
        if (callback != null) {
            callback.onFailure(i, s, jsonObject);
        }
    }

    @Override
    public void handleSuccess(JsonObject jsonObject) {
        //更新图片的时候，删除之前的图片缓存
        String myHeadUrl = ServiceLocator.getService(ICommonInfoProvider.class).getMyHeadUrl();
        com.nostra13.universalimageloader.core.ImageLoader instance = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The file is looked up and deleted before remove() is called, because after remove() the
        // cache no longer maps the old URL.
        instance.getDiskCache().get(myHeadUrl).delete();
        instance.getDiskCache().remove(myHeadUrl);
        if (jsonObject.has("photourl")) {
            String newUrl = jsonObject.get("photourl").getAsString();
            //更新用户信息的头像地址
            try {
                // The whole user-info JSON is read, patched and written back as a string, so its
                // other fields are kept. A JSONException is only logged, and the caller still
                // receives the response below.
                JSONObject userInfo = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo();
                userInfo.putOpt("photourl", newUrl);
                ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(userInfo.toString());
            } catch (JSONException e) {

                Logger.logDebug(() -> e);
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onResponse(jsonObject);
        }
    }
}
