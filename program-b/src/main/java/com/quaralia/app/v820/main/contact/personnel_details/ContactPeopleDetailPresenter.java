/*
 * Loads one person's detail and the contact group list, and sends star and group-membership
 * changes, passing data to the activity and loading and error display to the page frame.
 * refreshDetail reads the ids from the launching intent and calls loadDetail, whose success hands
 * the detail to activity.updateDetail. The activity then calls loadGroups, which passes the list
 * to activity.loadGroupList and hides the loading shown by loadDetail. Star and group changes are
 * sent by name through ComponentManager with a "method" parameter. Both the frame and the activity
 * can be cleared by detach, so every callback checks its reference first.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.content.Intent;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.group.adapter.PeopleDetailRepository;
import app.contact.group.ContactGroupService;
import app.common.AppContext;
import d.j.g.event.EventMessage;
import app.core.network.callback.ResponseCallback;
import app.component.manager.ComponentManager;
import app.theme.PageFrame;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactPeopleDetailPresenter {

    public final PeopleDetailRepository detailRepository;
    public final ContactGroupService groupRepository;

    public PageFrame view;
    public ContactPeopleDetailActivity activity;

    /**
     * The page frame handles loading and error display. The activity receives the data. Both
     * become null after detach.
     */
    public ContactPeopleDetailPresenter(PageFrame view, ContactPeopleDetailActivity activity) {
        this.view = view;
        this.activity = activity;
        detailRepository = new PeopleDetailRepository();
        groupRepository = new ContactGroupService();
    }

    public void loadGroups() {
        groupRepository.loadGroupList("", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject responseBean) {
                // detach can clear these references before a response arrives, so each callback
                // checks for null.
                if (activity != null) {
                    // The list is read back from groupRepository through getGroupList, not taken
                    // from responseBean.
                    activity.loadGroupList(groupRepository.getGroupList());
                }
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject data) {
                // A failed group load still hides the loading that loadDetail showed, so the page
                // does not keep spinning.
                if (view != null) {
                    view.showError(errorInfo);
                    view.hideLoading();
                }
            }
        });
    }

    public void addUserToGroup(String selectedGroups, String detailUserGuid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "addOrDelUserToGroup");
        // The activity sends the selected guids joined with a trailing comma, for example "a,b,"
        // for two groups. With nothing checked this is an empty string.
        params.put("selectactivegroupguid", selectedGroups);
        params.put("userguid", detailUserGuid);
        // The request is only made while a frame is attached. After detach the call is skipped and
        // no callback runs.
        if (view != null) {
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", params,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject object) {
                            // The success text goes through showError because that is this frame's
                            // message channel. The detail is then reloaded so the group selection
                            // is refreshed.
                            if (view != null) {
                                view.showError(view.getActivity().getString(R.string.add_group_success));
                                // Reloading the detail brings back the new group guids, which
                                // updateDetail passes to the group adapter.
                                refreshDetail();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject object) {
                            if (view != null) {
                                view.showError(msg);
                            }
                        }
                    });
        }
    }

    public void addStarUser(String userGuid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "starUserAdd");
        params.put("objectguid", userGuid);
        if (view != null) {
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", params,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject object) {
                            // Success is reported only through the activity. If it was detached
                            // first, the icon does not change and event 3131 is not posted, even
                            // though the server accepted the change.
                            if (activity != null) {
                                activity.showAddStarSuccess();
                                // Event 3131 is posted only after the star state has changed on
                                // the server and the page has been updated.
                                EventBus.getDefault().post(new EventMessage(3131));
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject object) {
                            // Failure leaves isStarUser and the nav icon as they were, so the next
                            // tap sends the same request again.
                            if (view != null) {
                                view.showError(msg);
                            }
                        }
                    });
        }
    }

    public void deleteStarUser(String userGuid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "starUserDelete");
        params.put("objectguid", userGuid);
        if (view != null) {
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", params,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject object) {
                            if (activity != null) {
                                activity.showDelStarSuccess();
                                // Removal posts the same event code 3131 as adding, so the event
                                // does not say which way the star changed.
                                EventBus.getDefault().post(new EventMessage(3131));
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject object) {
                            if (view != null) {
                                view.showError(msg);
                            }
                        }
                    });
        }
    }

    public void refreshDetail() {
        if (view != null) {
            // The intent comes from the frame's activity, so refreshDetail does nothing once the
            // frame has been detached.
            Intent intent = view.getActivity().getIntent();
            if (intent != null) {
                // The ids are read again from the launching intent each time, so a refresh always
                // reloads the same person.
                loadDetail(intent.getStringExtra("userguid"), intent.getStringExtra("sequenceid")
                        , intent.getStringExtra("dimensionguid"));
            }
        }
    }

    public final void loadDetail(String userGuid, String sequenceId, String dimension) {
        if (view != null) {
            // Loading is hidden on failure here, or after the group list finishes in loadGroups. A
            // successful detail response does not hide it.
            view.showLoading();
        }
        detailRepository.loadPeopleDetail(userGuid, sequenceId, dimension, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject responseBean) {
                // The result is read back from detailRepository through getPeopleDetail. If it is
                // null, updateDetail skips the header and group setup and only notifies the
                // fragments.
                if (activity != null) {
                    activity.updateDetail(detailRepository.getPeopleDetail());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject data) {
                if (view != null) {
                    // Hiding the loading before the error message clears the loading state before
                    // the message appears.
                    view.hideLoading();
                    view.showError(errorInfo);
                }
            }
        });
    }

    /**
     * This only drops the references. Requests already in flight still complete, and their
     * callbacks see null and do nothing.
     */
    public void detach() {
        // Neither repository is cleared here, so they stay usable if a late callback reads from
        // them.
        if (view != null) {
            view = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

}
