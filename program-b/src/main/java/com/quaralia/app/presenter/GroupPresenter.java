/*
 * Drives a two-tab contact-grouping page and also serves as the load callback for its own data
 * requests. Tab 0 renders getSelectedUsers with getMemberGroups, and tab 1 renders getGroupNames
 * with getPublicGroupMemberList. start() and updateData() ask the GroupContract2 model to load the
 * current tab with this presenter as callback, and onResponse/onFailure then redraw that tab or
 * show the empty-status banner. Group and member edits go through confirmation dialogs, each with
 * its own callback that redraws tab 0's data. Adding members opens ChoosePersonActivity and comes
 * back through intentResult.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.impl.IGroup;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.ui.widget.NbEditText;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.GroupContract2;
import app.callback.OrgListView;
import app.account.GroupManager;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;
import app.dialog.DialogUtils;

import java.util.List;
import java.util.Map;

public class GroupPresenter implements IGroup.IPresenter, ResponseCallback {
    /**
     * Host page that supplies context, the fragment, the search bar and the loading and error
     * display.
     */
    public final PageFrame control;
    /**
     * Built in the constructor from the page's context; it holds the group and member lists that
     * every draw reads.
     */
    public final GroupContract2                 model;
    public final OrgListView   view;
    /**
     * Current tab. Only 0 and 1 are loaded or drawn; other values get past changeTab's early
     * return but trigger no load or draw.
     */
    public int pageIndex = 0;

    public GroupPresenter(PageFrame frame, OrgListView view) {
        this.control = frame;
        this.view = view;
        this.model = new GroupManager(frame.getContext());
    }

    @Override
    public void changeTab(int position, boolean isContacts) {
        if (pageIndex == position) {
            return;
        }
        // The view gets the old and new index before the field changes.
        view.showOrgPage(pageIndex, position);
        pageIndex = position;
        // With isContacts the banner is hidden and a fresh load starts, whose result lands in
        // onResponse. Otherwise only the empty check runs against cached data.
        if (isContacts) {
            control.getSearchBar().hideStatus();
            updateData();
        } else {
            checkNotEmpty();
        }

        // Cached data is drawn right away in both cases, so with isContacts the tab is drawn again
        // from onResponse once the load completes.
        if (pageIndex == 0) {
            view.appendOrgs(model.getSelectedUsers(), model.getMemberGroups());
        } else if (pageIndex == 1) {
            view.showOrgs(model.getGroupNames(), model.getPublicGroupMemberList());
        }

    }

    public boolean checkNotEmpty() {
        // && binds tighter than ||, so this reads (tab 0 and no groups) or (tab 1 and no group
        // names); any other tab counts as non-empty. When empty, the banner is shown and false
        // returned.
        if (pageIndex == 0 && model.getSelectedUsers().isEmpty() || pageIndex == 1 && model.getGroupNames().isEmpty()) {
            control.getSearchBar().showStatus(R.mipmap.img_person_none_bg, "无分组人员");
            return false;
        } else {
            control.getSearchBar().hideStatus();
            return true;
        }
    }

    @Override
    public void clickItem(final int groupPosition, final int relationPosition) {
        // The list is picked by tab. An entry whose objectguid is "add" is the add placeholder,
        // not a person.
        List<List<Map<String, String>>> mGroupList = pageIndex == 0 ? model.getMemberGroups() : model.getPublicGroupMemberList();
        String userguid = mGroupList.get(groupPosition).get(relationPosition).get("objectguid");
        if (TextUtils.equals(userguid, "add")) {
            // The add branch always reads tab 0's lists and uses groupPosition in both
            // getMemberGroups and getSelectedUsers.
            List<Map<String, String>> list = model.getMemberGroups().get(groupPosition);
            // The guids of the group's current members, placeholder left out, are gathered into a
            // JSON array and handed to the picker through setUnableUserGuids.
            JsonArray array = new JsonArray();
            for (Map<String, String> stringStringMap : list) {
                if (!"add".equals(stringStringMap.get("objectguid"))) {
                    array.add(stringStringMap.get("objectguid"));
                }
            }
            // model.removeGroup is called with that group's groupguid before the multi-select
            // picker opens.
            model.removeGroup(model.getSelectedUsers().get(groupPosition).get("groupguid"));
            ChoosePersonActivity.ChoosePersonBuilder builder = ChoosePersonActivity.ChoosePersonBuilder.fromSupportFragment(control.getFragment());
            builder.setSingleSelect(false);
            builder.setSelectedUserGuids("");
            builder.setUnableUserGuids(array.toString());
            // Request code 0 is the one intentResult checks for.
            builder.startForResult(0);
        } else {
            ContactDetailActivity.go(control.getContext(), userguid);
        }
    }

    @Override
    public void createGroup() {
        // Input is capped at 50 characters and trimmed on confirm; a blank name shows an error and
        // sends nothing.
        final EditText input = new NbEditText(control.getContext());
        input.setHint("请输入分组名称");
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        DialogUtils.showViewConfirmDialog(control.getContext(), "新建分组", true, input, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = input.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    control.showError("名称不能为空");
                } else {
                    control.showLoading();
                    // The name goes to model.loadSubGroups. Success reports through showError and
                    // redraws tab 0; on failure an empty errorMsg falls back to a default text.
                    // The loading indicator is hidden on both paths.
                    model.loadSubGroups(name, new ResponseCallback() {
                        @Override
                        public void onResponse(Object data) {
                            control.showError("新建成功");
                            view.appendOrgs(model.getSelectedUsers(), model.getMemberGroups());
                            control.hideLoading();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject resultInfo) {
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "新建失败";
                            }
                            control.showError(errorMsg);
                            control.hideLoading();
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Asks for confirmation with the group name in the message, then passes groupguid to
     * model.loadGroup. Both outcomes follow the same pattern as createGroup.
     */
    public void deleteGroup(final String groupguid, final String name) {
        DialogUtils.showConfirmCancelWithMessage(control.getContext(), "删除分组", "确认是否删除" + name + "?", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                control.showLoading();
                model.loadGroup(groupguid, new ResponseCallback() {
                    @Override
                    public void onResponse(Object data) {
                        control.showError("删除成功");
                        view.appendOrgs(model.getSelectedUsers(), model.getMemberGroups());
                        control.hideLoading();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject resultInfo) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "删除失败";
                        }
                        control.showError(errorMsg);
                        control.hideLoading();
                    }
                });
            }
        }, null);
    }


    /**
     * The field is prefilled with the current name and the cursor placed at its end. The trimmed
     * new name, which shadows the parameter inside the click handler, goes with groupguid to
     * model.removeMember.
     */
    public void editGroup(final String groupguid, String name) {
        final EditText input = new NbEditText(control.getContext());
        input.setText(name);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        input.setSelection(name.length());
        DialogUtils.showViewConfirmDialog(control.getContext(), "修改名称", true, input, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = input.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    control.showError("名称不能为空");
                } else {
                    control.showLoading();
                    model.removeMember(groupguid, name, new ResponseCallback() {
                        @Override
                        public void onResponse(Object data) {
                            control.showError("修改成功");
                            view.appendOrgs(model.getSelectedUsers(), model.getMemberGroups());
                            control.hideLoading();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject resultInfo) {
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "修改失败";
                            }
                            control.showError(errorMsg);
                            control.hideLoading();
                        }
                    });
                }
            }
        }, null);
    }


    public PageFrame getControl() {
        return control;
    }

    public GroupContract2 getModel() {
        return model;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public OrgListView getView() {
        return view;
    }

    @Override
    public void intentResult(int requestCode, Intent data) {
        // Only request code 0 with non-null data is handled; anything else is ignored.
        if (requestCode == 0 && data != null) {
            String resultData = data.getStringExtra("resultData");
            if (!TextUtils.isEmpty(resultData)) {
                control.showLoading();
                // resultData is read as a JSON array of string maps.
                List<Map<String, String>> list = new Gson().fromJson(resultData, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                if (list != null) {
                    String personGuidStr = "";
                    // Each guid gets a trailing ";". For example
                    // [{"userguid":"u1"},{"userguid":"u2"}] gives "u1;u2;", and a map without the
                    // key adds "null;". The string goes to loadMembers with this presenter as
                    // callback.
                    for (Map<String, String> map : list) {
                        personGuidStr += map.get("userguid") + ";";
                    }
                    model.loadMembers(personGuidStr, GroupPresenter.this);
                }
            }
        }
    }

    @Override
    public void longClickItem(final int groupPosition, final int relationPosition) {
        // A negative relationPosition marks the group row itself. It opens a menu with rename(0)
        // and delete(1), using groupname and groupguid from getSelectedUsers.
        if (relationPosition < 0) {
            Map<String, String> map = model.getSelectedUsers().get(groupPosition);
            final String groupname = map.get("groupname");
            final String groupguid = map.get("groupguid");
            DialogUtils.showListDialog(control.getContext(), groupname, true, new String[]{"修改名称", "删除分组"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        editGroup(groupguid, groupname);
                    } else if (which == 1) {
                        deleteGroup(groupguid, groupname);
                    }
                }
            });
        } else {
            // Otherwise this is a member row, always read from tab 0's member lists; the add
            // placeholder gets no dialog.
            Map<String, String> map = model.getMemberGroups().get(groupPosition).get(relationPosition);
            final String userguid = map.get("objectguid");

            final String groupguid = map.get("groupguid");
            final String username = map.get("objectname");
            if (!"add".equals(userguid)) {
                DialogUtils.showConfirmCancelWithMessage(control.getContext(), "删除成员", "确认是否删除" + username + "?", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        control.showLoading();
                        // The confirmed removal calls model.addMember with the member's groupguid
                        // and objectguid; success redraws tab 0.
                        model.addMember(groupguid, userguid, new ResponseCallback() {
                            @Override
                            public void onResponse(Object data) {
                                control.showError("删除成功");
                                view.appendOrgs(model.getSelectedUsers(), model.getMemberGroups());
                                control.hideLoading();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject resultInfo) {
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = "删除失败";
                                }
                                control.showError(errorMsg);
                                control.hideLoading();
                            }
                        });
                    }
                }, null);
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject resultInfo) {
        // Failure shows the message and then reuses onResponse(null), so loading is hidden, the
        // tab is redrawn or the banner shown, and refreshing stops on both paths.
        control.showError(errorMsg);
        onResponse(null);
    }

    @Override
    public void onResponse(Object data) {
        // The data argument is ignored and everything is drawn from the model. checkNotEmpty picks
        // banner or list, and stopRefreshing runs either way.
        control.hideLoading();
        if (checkNotEmpty()) {
            if (pageIndex == 0) {
                view.appendOrgs(model.getSelectedUsers(), model.getMemberGroups());
            } else if (pageIndex == 1) {
                view.showOrgs(model.getGroupNames(), model.getPublicGroupMemberList());
            }
        }
        view.stopRefreshing();
    }


    @Override
    public void start() {
        updateData();
    }

    @Override
    public void updateData() {
        // Tab 0 loads through loadPublicGroups and tab 1 through loadRootGroups; both report back
        // to this presenter's onResponse/onFailure.
        if (pageIndex == 0) {
            model.loadPublicGroups(this);
        } else if (pageIndex == 1) {
            model.loadRootGroups(this);
        }
    }

}
