/*
 * Loads the starred contact list through StarUserService and passes it to the fragment. setParams
 * stores the guid and group guid used by the next loadStarUsers or refresh; until it is called,
 * both go out as empty strings. On success the fragment gets the service's stored list, and on
 * failure it gets null. The refresh indicator is stopped in both cases.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import app.contact.usual.CommonContactFragment;
import app.contact.usual.StarUserService;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

/**
 * 常用联系人的presenter
 */
public class CommonContactPresenter {
    public CommonContactFragment fragment;
    public StarUserService starUserService;
    public String guid;
    public String groupGuid;

    public CommonContactPresenter(CommonContactFragment fragment, PageFrame pageFrame) {
        this.fragment = fragment;
        this.starUserService = new StarUserService();
    }


    public void loadStarUsers() {
        // Null ids are turned into empty strings before the request is made.
        String guidValue = guid == null ? "" : guid;
        String groupGuidValue = groupGuid == null ? "" : groupGuid;
        starUserService.fetchStarUsers(guidValue, groupGuidValue, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // A null fragment skips all UI updates for this reply.
                if (fragment != null) {
                    fragment.showContacts(starUserService.getStarUsers());
                    fragment.stopRefresh();
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable JsonObject data) {
                if (fragment != null) {
                    fragment.showContacts(null);
                    fragment.stopRefresh();
                }
            }
        });
    }

    public void setParams(String guid, String groupGuid) {
        this.guid = guid;
        this.groupGuid = groupGuid;
    }

    public void refresh() {
        loadStarUsers();
    }

}
