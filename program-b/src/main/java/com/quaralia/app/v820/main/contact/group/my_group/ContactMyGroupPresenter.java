/*
 * Fetches the contact groups for a scope through ContactGroupService and hands the result to the
 * activity's showGroups. A failure shows the error and then calls showGroups with null, which
 * shows the empty state. release() nulls every reference, so a response that arrives after the
 * activity is destroyed fails the activity check and does nothing.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import com.google.gson.JsonObject;

import app.contact.group.ContactGroupService;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

public class ContactMyGroupPresenter {
    public PageFrame pageControl;
    public ContactMyGroupActivity activity;
    public ContactGroupService model;
    public String scope;

    public ContactMyGroupPresenter(PageFrame pageControl, ContactMyGroupActivity activity) {
        this.pageControl = pageControl;
        this.activity = activity;
        model = new ContactGroupService();
    }

    public void release() {
        if (pageControl != null) {
            pageControl = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (model != null) {
            model = null;
        }
    }

    public void loadGroups() {
        // A null scope is sent as "public". The activity sets "" before refreshing, so "" is what
        // it sends.
        model.loadGroupList(scope == null ? "public" : scope,new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (activity != null) {
                    // The groups are read from the service's state after the response, not from
                    // the JSON body.
                    activity.showGroups(model.getGroupList());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject result) {
                if (pageControl != null) {
                    pageControl.showError(errorMsg);
                    activity.showGroups(null);
                }
            }
        });
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void refresh() {
        loadGroups();
    }
}
