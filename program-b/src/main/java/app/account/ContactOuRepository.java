/*
 * Fetches and switches entries of an organization list through the FavoriteContract interface, and
 * hands every result back through a ResponseCallback. loadFavorites goes through the MobileApi
 * observable. addFavorite and clearFavorites send a method name and parameters to the
 * "contact.provider.serverOperation" action of ComponentManager. Within this class only
 * clearFavorites writes ouList and multipleOus, so the getters report what the last completed list
 * request returned.
 */
package app.account;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.api.MobileApi;
import app.callback.FavoriteContract;
import app.component.manager.ComponentManager;
import com.quaralia.core.rxjava.bean.BaseData;
import d.j.g.client.net.LoadingTransformers;
import app.net.observer.BaseObserver;
import app.core.network.callback.ResponseCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactOuRepository implements FavoriteContract {

    public final Context context;
    public List<Map<String, String>> ouList;//二级组织列表
    /**
     * Set true only when a list load returns more than one entry, and reset to false at the start
     * of every clearFavorites call.
     */
    public boolean multipleOus;//是多二级组织
    /**
     * Starts empty and is not changed by any method in this class; getFavoriteTitle returns it as
     * is.
     */
    public String currentOu;//当前二级组织

    public final Gson gson;

    public ContactOuRepository(Context context) {
        this.context = context;
        ouList = new ArrayList<>();
        multipleOus = false;
        currentOu = "";
        gson = new Gson();
    }

    @Override
    public void loadFavorites(final ResponseCallback<JsonObject> callback) {
        Observable<BaseData<JsonObject>> observable=MobileApi.getAvailablePortals();
        // A null observable is reported as failure code 0 with no message or body, so the callback
        // is still answered.
        if(observable!=null){
            observable.compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
                @Override
                public void handleFailure(int code, String msg, JsonObject extra) {
                    callback.onFailure(code, msg, extra);
                }

                @Override
                public void handleSuccess(JsonObject t) {
                    callback.onResponse(t);
                }
            });
        }else {
            callback.onFailure(0, null, null);
        }
    }

    @Override
    public void addFavorite(String ouGuid, final ResponseCallback<JsonObject> callback) {
        // Asks the contact component to switch to the entry with the given guid; on failure the
        // component's own error code is replaced by -1, and only its message and body are kept.
        Map<String, String> param = new HashMap<>(2);
        param.put("method", "changesecondou_v8");
        param.put("ouguid", ouGuid);
        ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", param,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject result) {
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg, JsonObject result) {
                        if (callback != null) {
                            callback.onFailure(-1, msg, result);
                        }
                    }
                });
    }

    @Override
    public void clearFavorites(final ResponseCallback<Void> callback) {
        // Reset before the request, so a failed or single-entry reply leaves multipleOus false.
        multipleOus = false;
        Map<String, String> param = new HashMap<>(1);
        param.put("method", "getsecondoulist_v8");
        ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", param,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject result) {
                        // The "oulist" array is parsed into string maps and replaces ouList as a
                        // whole; for example a reply with three entries sets multipleOus true,
                        // while one entry leaves it false.
                        List<Map<String, String>> newOuList = gson.fromJson(result.getAsJsonArray("oulist"), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        ouList = newOuList;
                        if (ouList != null && ouList.size() > 1) {
                            multipleOus = true;
                        }
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg, JsonObject result) {
                        // A failed request is still reported to the caller as a response with
                        // null, and ouList from the earlier load stays in place.
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                });
    }

    @Override
    public boolean isFavoriteEmpty() {
        // Returns multipleOus as computed by the last clearFavorites call.
        return multipleOus;
    }

    @Override
    public List<Map<String, String>> getFavoriteList() {
        return ouList;
    }

    @Override
    public String getFavoriteTitle() {
        return currentOu;
    }
}
