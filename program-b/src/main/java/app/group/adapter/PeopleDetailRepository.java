/*
 * Fetches one person's detail from the server provider, parses it into peopleDetail, hands the raw
 * JSON to the caller, and then records that person as a recent contact through the local provider.
 * The person is chosen by userGuid, or by sequenceId when the guid is null or empty.
 */
package app.group.adapter;

import android.text.TextUtils;

import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class PeopleDetailRepository {
    public final Gson gson = new Gson();
    /**
     * Holds the last successful parse; it keeps its previous value when parsing throws or the
     * request fails.
     */
    public ContactPeopleDetailBean peopleDetail;

    public ContactPeopleDetailBean getPeopleDetail() {
        return peopleDetail;
    }

    public void loadPeopleDetail(String userGuid, String sequenceId, String dimensionGuid, ResponseCallback<JsonObject> callback) {
        Map<String, String> pv1 = new HashMap<>(4);
        pv1.put("method", "getUserDetailDimension");
        pv1.put("photourl_optimize", "1");
        // Only one of the two keys is sent: a non-empty userGuid takes precedence and sequenceId
        // is ignored.
        if (!TextUtils.isEmpty(userGuid)) {
            pv1.put("userguid", userGuid);
        } else {
            pv1.put("sequenceid", sequenceId);
        }
        pv1.put("dimensionguid", dimensionGuid);
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", pv1, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    TypeToken<ContactPeopleDetailBean> typeToken = new TypeToken<ContactPeopleDetailBean>() {
                    };
                    peopleDetail = gson.fromJson(response, typeToken.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The caller gets the raw JSON before the recent-contact step runs; the parsed
                // bean is read through getPeopleDetail.
                if (callback != null) {
                    callback.onResponse(response);
                }
                // The recent-contact entry is built from the stored bean and sent with a null
                // callback, so its result is never observed.
                if (getPeopleDetail() != null) {
                    Map<String, String> pv2 = new HashMap<>(6);
                    pv2.put("method", "addRecentContact");
                    pv2.put("userguid", getPeopleDetail().getUserguid());
                    pv2.put("photourl", getPeopleDetail().getPhotourl());
                    pv2.put("displayname", getPeopleDetail().getDisplayname());
                    pv2.put("title", getPeopleDetail().getTitle());
                    pv2.put("sequenceid", getPeopleDetail().getSequenceid());
                    ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.localOperation", pv2, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject extra) {
                // On failure nothing is parsed and no recent contact is recorded; only the error
                // is forwarded.
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, extra);
                }
            }
        });
    }

}
