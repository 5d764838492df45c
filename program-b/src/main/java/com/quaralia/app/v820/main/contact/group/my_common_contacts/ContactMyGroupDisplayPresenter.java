/*
 * Drives the page for a single contact group: it loads the group's members and adds a member,
 * deletes the group or renames it through ContactGroupService. Each success or error is reported
 * through PageFrame. readGroupGuid must run before loadContacts; otherwise the group id is still
 * null and an empty string is sent. Member loading is handled by ContactDataCallback, which writes
 * the disposable field. release() disposes that subscription and nulls every reference, so later
 * callbacks that check for null do nothing.
 */
package com.quaralia.app.v820.main.contact.group.my_common_contacts;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.contact.group.ContactGroupService;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

import io.reactivex.disposables.Disposable;

public class ContactMyGroupDisplayPresenter {
    public ContactMyGroupDisplayActivity activity;
    public PageFrame pageControl;
    public ContactGroupService model;
    /**
     * Set by ContactDataCallback when member mapping starts; disposed in release().
     */
    public Disposable disposable;

    /**
     * Filled from the "groupguid" intent extra, which the group list screen puts there when it
     * opens this page.
     */
    public String groupGuid;


    public ContactMyGroupDisplayPresenter(PageFrame pageControl, ContactMyGroupDisplayActivity activity) {
        this.activity = activity;
        this.pageControl = pageControl;
        model = new ContactGroupService();
    }

    /**
     * After a member is added successfully, the member list is reloaded, which shows the loading
     * indicator again. The model check skips that reload once release() has run.
     */
    public void saveGroup(String groupguid, String selectedUserId) {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        model.addMemberToGroup(groupguid, selectedUserId, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                }
                if (model != null) {
                    loadContacts();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject result) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.showError(errorMsg);
                }
            }
        });
    }

    /**
     * No loading indicator is shown. On success the host activity is finished and the page is
     * recreated; this only happens while the frame still has an activity.
     */
    public void deleteGroup(String groupguid) {
        model.deleteGroup(groupguid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (pageControl != null) {
                    Activity target_activity = pageControl.getActivity();
                    if (target_activity != null) {
                        target_activity.finish();
                        pageControl.recreatePage();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject result) {
                if (pageControl != null) {
                    pageControl.showError(errorMsg);
                }
            }
        });
    }

    /**
     * Disposing first stops a pending ContactDataCallback emission before the references it uses
     * are cleared.
     */
    public void release() {
        if (disposable != null) {
            disposable.dispose();

        }
        if (activity != null) {
            activity = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (model != null) {
            model = null;
        }
    }

    /**
     * 根据群组编号加载成员
     */
    public void loadContacts() {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        // A null group id is sent as an empty string rather than null.
        model.loadGroupMembers(groupGuid == null ? "" : groupGuid, new ContactDataCallback(this));

    }

    /**
     * The success message is shown through showError. The title is updated to the new name only
     * when the host is a FrmBaseActivity.
     */
    public void renameGroup(String groupguid, String newName) {
        model.renameGroup(groupguid, newName, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (pageControl != null) {
                    pageControl.showError(pageControl.getActivity().getString(R.string.user_change_success));
                    Activity activity = pageControl.getActivity();
                    if (activity instanceof FrmBaseActivity) {
                        ((FrmBaseActivity) activity).setTitle(newName);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject result) {
                if (pageControl != null) {
                    pageControl.showError(errorMsg);
                }
            }
        });
    }

    /**
     * Needs pageControl and its activity to be present, so it must be called before release().
     */
    public void readGroupGuid() {
        Intent intent = pageControl.getActivity().getIntent();
        groupGuid = intent.getStringExtra("groupguid");
    }

}
