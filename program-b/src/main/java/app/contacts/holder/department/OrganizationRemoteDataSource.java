/*
 * Builds a query for the units and users under one parent unit in one dimension, runs it by name
 * through ComponentManager on either a local or a server provider, and parses the JSON reply into
 * an OrganizationBean. setOuGuidAndDimensionGuid stores the scope that the next loadOrganizations
 * call reads, so it must be called first; without it both ids are sent as empty strings. The
 * caller's callback gets either the parsed bean or the provider's failure, passed on unchanged.
 */
package app.contacts.holder.department;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationRemoteDataSource implements OrganizationDataSource {

    public final Gson gson = new Gson();
    public String parentOuGuid;
    public String dimensionGuid;

    @Override
    public void loadOrganizations(ResponseCallback<OrganizationBean> callback, int cacheLoadingFlag) {

        Map<String, String> pv = new HashMap<>(4);
        pv.put("method", "getOuAndUserListDimension");
        pv.put("photourl_optimize", "1");
        // A null id is sent as an empty string, not left out, so the provider always receives both
        // keys.
        pv.put("parentouguid", parentOuGuid != null ? parentOuGuid : "");
        pv.put("dimensionguid", dimensionGuid != null ? dimensionGuid : "");

        // Only a flag of 0 reads through the local provider; any other value, such as 1 or -1,
        // goes to the server provider.
        String provider = cacheLoadingFlag == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), provider, pv, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                OrganizationBean data = new OrganizationBean();
                // Any exception while parsing is only printed and the bean is still delivered.
                // Because both lists share one try block, a failure on "oulists" also leaves the
                // user list unset.
                try {
                    JsonArray ouObj = response.getAsJsonArray("oulists");
                    TypeToken<List<OrganizationBean.OulistBean>> ouType = new TypeToken<List<OrganizationBean.OulistBean>>() {
                    };
                    data.setOulist(gson.fromJson(ouObj, ouType.getType()));

                    JsonArray userObj = response.getAsJsonArray("userlist");
                    TypeToken<List<OrganizationBean.UserlistBean>> userType = new TypeToken<List<OrganizationBean.UserlistBean>>() {
                    };
                    data.setUserlist(gson.fromJson(userObj, userType.getType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null callback is allowed; the request still runs and its result is dropped.
                if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject extra) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, extra);
                }
            }
        });

    }

    @Override
    public void setOuGuidAndDimensionGuid(String ouGuid, String dimensionGuid) {
        // Kept in fields until the next call, so one setting applies to every later load.
        parentOuGuid = ouGuid;
        this.dimensionGuid = dimensionGuid;
    }
}
