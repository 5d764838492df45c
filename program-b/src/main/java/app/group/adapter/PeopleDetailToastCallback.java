/*
 * Callback for a people-detail request that does nothing on success and shows the failure message
 * as a toast on the given activity.
 */
package app.group.adapter;

import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

public class PeopleDetailToastCallback implements ResponseCallback<JsonObject> {
    public final ContactPeopleDetailActivity activity;
    public PeopleDetailToastCallback(ContactPeopleDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(JsonObject response) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject extra) {
        // The activity passed to the constructor must be non-null.
        activity.toast(errorMsg);
    }
}
