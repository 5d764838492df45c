/*
 * Callback for a people-detail request that ignores both the response and the failure; the
 * activity passed to the constructor is not kept.
 */
package app.group.adapter;

import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

public class EmptyPeopleDetailCallback implements ResponseCallback<JsonObject> {
    public EmptyPeopleDetailCallback(ContactPeopleDetailActivity activity) {
    }

    @Override
    public void onResponse(JsonObject response) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject extra) {

    }
}
