/*
 * Shows an organization contact list for a fragment-backed page, and its behaviour depends on an
 * integer type read from the fragment arguments. start fills a map with the current unit's ouguid
 * and ouname, pushes that map onto the model's parent-unit stack through initData, and may then
 * ask the model for data. Types 0, 1 and 3 load through selectOrg, and type 2 loads through
 * loadOrgTree. The presenter passes itself as the callback, so onResponse and onFailure receive
 * each model result and pass the lists or errors to the view. The map field is the same object
 * that sits on the stack, so any later write to it also changes that stack entry.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.callback.ContactView;
import app.callback.OrgContract;
import app.account.ContactRepository;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.dialog.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactPresenter implements IContact.IPresenter, ResponseCallback {
    public OrgContract model;
    public PageFrame control;
    public ContactView contactView;
    /**
     * Looked up once, when the presenter is built, and then used for every read of the logged-in
     * user's ouguid and ouname.
     */
    public ICommonInfoProvider mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    /**
     * Holds the unit last shown for types 1 and 3; refreshMyOu compares it with the user's current
     * ouguid to decide whether to reload.
     */
    public String currentMyOuguid;
    /**
     * 类型 0组织架构，1我的部门
     */
    public int type;
    /**
     * One map is reused for the root stack entry instead of a new map on each start.
     */
    public Map<String, String> map = new HashMap<>();

    public ContactPresenter(PageFrame control, ContactView iView) {
        this.control = control;
        this.contactView = iView;
        model = new ContactRepository();
        // Assumes the fragment has arguments, because getInt is called on them directly; when the
        // key is absent the type is 0.
        type = control.getFragment().getArguments().getInt("type", 0);
    }

    public ContactView getContactView() {
        return contactView;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getCurrentMyOuguid() {
        return currentMyOuguid;
    }

    public PageFrame getControl() {
        return control;
    }

    public OrgContract getModel() {
        return model;
    }

    @Override
    public void start() {
        // Cleared before refilling because this same map object may already sit in the model's
        // parent list.
        map.clear();
        Bundle bundle = control.getFragment().getArguments();
        // Type 3 opens on a unit given in the arguments; with no arguments it returns without
        // loading anything.
        if (type == 3) {
            if (bundle == null) {
                return;
            }
            //组织选择器
            final String ouguid = bundle.getString("ouguid");
            final String ouname = bundle.getString("ouname");
            // A null or empty ouguid means the top unit, so an empty ouguid and the top-unit name
            // are stored and data loads at once, without the positiveGetData check.
            if (TextUtils.isEmpty(ouguid)) {
                map.put("ouguid", "");
                map.put("ouname", AppContext.getApplication().getBaseContext().getString(R.string.org_topou));
                initData();
                updateData();
            } else {
                // For a given unit, searchOrg runs first, and the map is filled and the list
                // requested only on success; the failure callback is empty, so nothing is shown
                // then.
                model.searchOrg(ouguid, new ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        map.put("ouguid", ouguid);
                        map.put("ouname", ouname);
                        currentMyOuguid = ouguid;
                        initData();
                        updateData();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

                    }
                });
            }
            // Returns so the shared initData call and positiveGetData check below never run a
            // second time for type 3.
            return;
        } else if (type == 0) {
            map.put("ouguid", "");
            map.put("ouname", control.getContext().getString(R.string.org_topou));
        } else if (type == 1) {
            // Type 1 starts at the user's own unit and records it, so refreshMyOu sees no change
            // until the user info changes.
            currentMyOuguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
            map.put("ouguid", mCommonInfoProvider.getUserInfo().optString("ouguid"));
            map.put("ouname", mCommonInfoProvider.getUserInfo().optString("ouname"));
        }
        initData();
        // For types other than 3, data is requested only when the arguments set positiveGetData;
        // missing arguments count as false. Type 2 still pushes the map, which stays empty.
        boolean positiveGetData = bundle != null ? bundle.getBoolean("positiveGetData", false) : false;
        if (positiveGetData) {
            updateData();
        }
    }

    @Override
    public void initData() {
        // Must run before updateData, which reads the last entry of this list.
        model.getParentOUList().add(map);
    }

    @Override
    public boolean locate2ParentOU() {
        // Example: a stack [top, A, B] has size 3, so the entry at index 1 (A) is requested and
        // true is returned; a stack of one entry returns false.
        List<Map<String, String>> parentOUs = model.getParentOUList();
        if (parentOUs.size() > 1) {
            locate2OU(parentOUs.get(parentOUs.size() - 2));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void locate2OU(Map<String, String> map) {
        if (map == null) {
            return;
        }
        model.selectOrg(1, map, this);
    }

    @Override
    public void updateData() {
        if (type == 2) {
            model.loadOrgTree(this);
        } else {
            // An empty stack leaves the map null, and that null is passed to selectOrg.
            Map map = null;
            if (!model.getParentOUList().isEmpty()) {
                map = model.getParentOUList().get(model.getParentOUList().size() - 1);
            }
            model.selectOrg(1, map, this);
        }
    }

    @Override
    public void updateRecent() {
        if (type == 2) {
            model.loadOrgTree(this);
        }
    }

    @Override
    public void onResponse(Object response) {

        // Drops results once the activity is finishing; a null control passes this check and falls
        // to the view check below.
        if (control != null && control.getActivity().isFinishing()) {
            return;
        }

        if (contactView != null) {
            // checkNotEmpty both shows or hides the empty placeholder and reports whether the org
            // list has items.
            if (checkNotEmpty()) {
                if (type == 0 || type == 1 || type == 3) {
                    contactView.showContacts(model.getParentOUList(), model.getOrgList());
                    if (type == 1) {
                        // Re-read after each load, so a later refreshMyOu only reloads when the
                        // user's unit has changed.
                        currentMyOuguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
                    }
                } else if (type == 2) {
                    contactView.appendContacts(model.getOrgList());
                }
            } else {
                if (type == 0 || type == 1 || type == 3) {
                    contactView.showSearchResult(model.getParentOUList());
                }
            }
            // Runs whether or not any orgs came back, so the refresh indicator always stops on
            // success.
            contactView.stopRefreshing();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

        if (control != null && contactView != null) {
            // The error UI is only touched on the main thread; a failure delivered on another
            // thread is dropped without any message.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                contactView.stopRefreshing();
                // The return value is ignored; the call is made only to update the empty
                // placeholder.
                checkNotEmpty();
                errorMsg = TextUtils.isEmpty(errorMsg) ? control.getContext().getString(R.string.toast_data_get_error) : errorMsg;
                control.showError(errorMsg);
            }
        }
    }

    /**
     * Returns true without checking the list when control is null.
     */
    public boolean checkNotEmpty() {
        if (control != null) {
            if ((type == 0 || type == 1 || type == 3) && model.getOrgList().isEmpty()) {
                control.getSearchBar().showEmpty(R.mipmap.img_person_none_bg, control.getContext()
                        .getString(R.string.org_user_empty));
                return false;
            } else if (type == 2 && model.getOrgList().isEmpty()) {
                control.getSearchBar().showEmpty(R.mipmap.img_person_none_bg, control.getContext()
                        .getString(R.string.org_recent_empty));
                return false;
            } else {
                control.getSearchBar().hideEmpty();
            }
        }
        return true;
    }

    @Override
    public void refreshMyOu() {
        if (type == 1) {
            // On a change, the stack is reset to the single re-filled root map before the new unit
            // is requested.
            if (!TextUtils.equals(currentMyOuguid, mCommonInfoProvider.getUserInfo().optString("ouguid"))) {
                map.put("ouguid", mCommonInfoProvider.getUserInfo().optString("ouguid"));
                map.put("ouname", mCommonInfoProvider.getUserInfo().optString("ouname"));
                model.getParentOUList().clear();
                model.getParentOUList().add(map);
                model.selectOrg(1, map, this);
            }
        }
    }

    @Override
    public void longClickRecentContact(final int position) {
        if (control != null) {
            // Item 0 calls loadOrgPage with the tapped position, and item 1 opens the detail page
            // for the userguid at that position in the org list.
            DialogUtils.showListDialog(control.getContext(), "", true, new String[]{control.getContext().getString(R.string.delete),
                            control.getContext().getString(R.string.contact_show_detail)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                model.loadOrgPage(position, ContactPresenter.this);
                            } else if (which == 1) {
                                ContactDetailActivity.go(control.getContext(),
                                        model.getOrgList().get(position).get("userguid"));
                            }
                        }
                    });
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void onDestroy() {
        if (contactView != null) {
            contactView = null;
        }

        if (control != null) {
            control = null;
        }
    }
}
