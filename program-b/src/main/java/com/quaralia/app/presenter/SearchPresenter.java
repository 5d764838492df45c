/*
 * Presenter for a combined search page: it asks the model to search by keyword, shows the grouped
 * results or an empty-result status, and sends a tapped result to a destination chosen by which
 * keys its map carries (application, group, chat record, contact, "more" tab or department).
 * Navigation goes through PageRouter paths, ComponentManager actions on the IM plugin, and the
 * delegator service. A static requestCode is bumped per search and handed to the model, and
 * callbacks whose returned code differs from the current value are ignored. After onDestroy clears
 * the view and page frame, the async callbacks check those fields before touching the UI.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.impl.ISearch;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.valvirio.service.provider.IWplDelegatorServiceProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.account.SearchModel;
import app.callback.ModuleContract;
import app.callback.ModuleView;
import app.util.ContextHelper;
import app.util.ImPluginManager;
import app.util.VersionUtils;
import d.j.g.event.EventMessage;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common2.StringUtils;
import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.phone.CallHelper;
import app.ui.popup.ActionSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索页面P层。
 */
public class SearchPresenter implements ISearch.IPresenter {
    /**
     * Values passed as postionType to onItemClick: a whole-row tap, the call button, the info
     * button, and the add/remove toggle on application rows.
     */
    public static final int CLICK_ITEM = 1;
    public static final int CLICK_USER_CALL = 2;
    public static final int CLICK_USER_INFO = 3;
    public static final int CLICK_ADD_APP = 4;
    /**
     * Static and volatile, so one counter is shared by every instance; starting a search anywhere
     * makes the results still pending from earlier searches stale.
     */
    public static volatile int requestCode = 0;
    public ModuleContract iModel;
    public ModuleView iView;
    public PageFrame pageControl;
    public ActionSheet actionSheet;
    public Gson gson;

    /**
     * The model is built from the hosting activity's intent, so pageControl must already have an
     * activity here.
     */
    public SearchPresenter(PageFrame pageControl, ModuleView iView) {
        this.pageControl = pageControl;
        this.iView = iView;
        iModel = new SearchModel(pageControl.getActivity().getIntent());
        gson = new Gson();
    }

    public static int getRequestCode() {
        return requestCode;
    }

    /**
     * The contact's entries are copied after "method", so a contact key named "method" would
     * replace it; the action's outcome is not observed (null callback), and the recent-list update
     * event is posted regardless.
     */
    public void addRecentContact(Map<String, String> contactmap) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "addRecentContact");
        params.putAll(contactmap);

        ComponentManager.getInstance().callActionByName(pageControl.getActivity(), "contact.provider.localOperation", params,
                null);
        EventMessage eventmsg = new EventMessage(ContactDetailPresenter.RecentUpdate);
        EventBus.getDefault().post(eventmsg);
    }

    /**
     * Gathers the mobile, office and home numbers, skipping empty ones and any containing an
     * asterisk; two or more open a chooser, exactly one is dialed at once, none does nothing, and
     * the contact is recorded as recent only when a number is dialed.
     */
    public void callUser(final Map<String, String> contact) {

        List<String> list = new ArrayList<>();
        final String mobile = contact.get("mobile");
        final String officePhone = contact.get("telephoneoffice");
        final String homePhone = contact.get("telephonehome");
        if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
            list.add(mobile);
        }
        if (!TextUtils.isEmpty(officePhone) && !officePhone.contains("*")) {
            list.add(officePhone);
        }
        if (!TextUtils.isEmpty(homePhone) && !homePhone.contains("*")) {
            list.add(homePhone);
        }

        final String[] numbers = list.toArray(new String[list.size()]);

        if (numbers.length > 1) {
            // The sheet is created once and reused, while its title, items and listener are reset
            // on every call so they match the current contact.
            if (actionSheet == null) {
                actionSheet = new ActionSheet(pageControl.getActivity());
            }
            actionSheet.setTitle(AppContext.getApplication().getBaseContext().getString(R.string.contact_select_num));
            actionSheet.populateItems(numbers);
            actionSheet.setItemClickListener(new ActionSheet.ItemClickListener() {

                @Override
                public void onItemClick(int position, View view) {
                    // position indexes the numbers array captured for this call, e.g. tapping the
                    // second row of [mobile, office] dials the office number.
                    CallHelper.callNumber(pageControl.getContext(), numbers[position]);
                    addRecentContact(contact);
                }
            });
            actionSheet.showSheet();
        } else if (numbers.length == 1) {
            CallHelper.callNumber(pageControl.getContext(), numbers[0]);
            addRecentContact(contact);
        }
    }

    public ActionSheet getActionSheet() {
        return actionSheet;
    }

    public Gson getGson() {
        return gson;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    @Override
    public int getSearchHintResId() {
        return iModel.getSearchHintResId();
    }

    public ModuleContract getiModel() {
        return iModel;
    }

    public ModuleView getiView() {
        return iView;
    }

    /**
     * Contact version 7 opens ContactDetailActivity and any other version opens
     * contactPeopleDetailActivity, both keyed by userguid; nothing happens once onDestroy has
     * cleared pageControl.
     */
    public void goContactDetail(Map<String, String> map) {
        if (pageControl != null) {
            if (VersionUtils.getContactVersion() == 7) {
                PageRouter.getsInstance().build("/activity/ContactDetailActivity").withString("userguid",
                        map.get("userguid")).withTransition(R.anim.frm_slide_in_from_right,
                        R.anim.frm_slide_out_to_left).navigation(pageControl.getActivity());
            } else {
                PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").withString("userguid",
                        map.get("userguid")).withTransition(R.anim.frm_slide_in_from_right,
                        R.anim.frm_slide_out_to_left).navigation(pageControl.getActivity());
            }
        }
    }

    /**
     * Opens a one-to-one chat (usertype "1", whereas group chats use "2") through the IM plugin;
     * on success the search activity is finished and on failure the error text is toasted.
     */
    public void goUserChatting(final Map<String, String> map) {
        Map<String, String> paramMap = new HashMap<>(4);
        paramMap.put("method", "goChatting");
        paramMap.put("sequenceid", map.get("sequenceid"));
        paramMap.put("name", map.get("displayname"));
        paramMap.put("usertype", "1");

        ComponentManager.getInstance().callActionWithParams(pageControl.getContext(), ImPluginManager.getInstance()
                .getPluginType(), "provider", "openNewPage", paramMap, new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {

                // The callback can arrive after onDestroy, hence the null check before finishing
                // the activity.
                if (pageControl != null) {
                    pageControl.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (pageControl != null) {
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    /**
     * Drops the view and page references so that pending callbacks, which test these fields, stop
     * updating the UI.
     */
    @Override
    public void onDestroy() {
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * position indexes the model's current result list; the key checks run in order and the first
     * match wins, so a map holding both "groupid" and "displayname" is treated as a group.
     */
    @Override
    public void onItemClick(final int position, String keyword, int postionType) {
        if (pageControl.getActivity().isFinishing()) {
            return;
        }
        final Context context = pageControl.getActivity();
        final Map<String, String> map = iModel.getModuleGroups().get(position);
        if (map == null) {
            return;
        }

        // Application row: the map is turned into JSON and parsed into an ApplicationBean, and it
        // counts as added when its "added" value is "true" or "1".
        if (map.containsKey("applicationguid")) { //应用列表
            try {
                final String addedStr = map.get("added");
                final ApplicationBean bean = gson.fromJson(gson.toJson(map), ApplicationBean.class);
                final boolean added = TextUtils.equals(Boolean.TRUE.toString(), addedStr) || TextUtils.equals("1",
                        addedStr);
                // The toggle asks for the opposite of the current state; e.g. added "1" calls
                // setModuleVisible(guid, false), and on success the map's "added" becomes "0" and
                // that position is refreshed.
                if (postionType == CLICK_ADD_APP) {//添加或移除
                    pageControl.showLoading();
                    iModel.setModuleVisible(bean.getApplicationguid(), !added, new ResponseCallback<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            if (pageControl != null) {
                                pageControl.hideLoading();
                                map.put("added", added ? "0" : "1");
                                iView.showSpanCount(position);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            if (pageControl != null) {
                                pageControl.hideLoading();
                            }
                        }
                    });
                } else {//打开应用
                    // An added application opens its entrance directly; one not yet added opens
                    // the application detail page, passing its guid as tabGuid.
                    if (added) {
                        ContextHelper.getInstance().openEntrance(this, context, bean);
                    } else {
                        ServiceLocator.getService(IWplDelegatorServiceProvider.class).getDelegator().openAppDetail((AppCompatActivity) pageControl.getActivity(), "tabGuid=" + bean.getApplicationguid(), true);
                    }
                }
            } catch (Exception e) {
                // Any exception from the JSON round trip or from opening the application is only
                // printed, so the tap has no visible effect.
                e.printStackTrace();
            }
        } else if (map.containsKey("groupid")) {//组群

            // Group result opens a group chat, using the group id as sequenceid and usertype "2".
            Map<String, String> params = new HashMap<>(4);
            params.put("method", "goChatting");
            params.put("sequenceid", map.get("groupid"));
            params.put("name", map.get("groupname"));
            params.put("usertype", "2");
            ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance().getPluginType(),
                    "provider", "openNewPage", params, null);

        } else if (map.containsKey("id")) {//聊天记录

            // A chat record with exactly one matching message (a missing or non-numeric count
            // reads as 0) opens that chat at lastMessageId; any other count opens the in-chat
            // search for the keyword instead.
            if (StringUtils.toIntOrDefault(map.get("resultCount"), 0) == 1) {

                Map<String, String> params = new HashMap<>(5);
                params.put("method", "goChatting");
                params.put("sequenceid", map.get("id"));
                params.put("name", map.get("name"));
                params.put("usertype", map.get("type"));
                params.put("msgid", map.get("lastMessageId"));
                ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance()
                        .getPluginType(), "provider", "openNewPage", params, null);
            } else {

                Map<String, String> params = new HashMap<>(4);
                params.put("method", "goSearch");
                params.put("type", "2");
                // Type "1" marks a one-to-one conversation, whose id is sent as sequenceid; any
                // other type is sent as groupid.
                if (TextUtils.equals(map.get("type"), "1")) {
                    params.put("sequenceid", map.get("id"));
                } else {
                    params.put("groupid", map.get("id"));
                }
                params.put("keyword", keyword);
                ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance()
                        .getPluginType(), "provider", "openNewPage", params, null);
            }

        } else if (map.containsKey("displayname")) {//常用联系人、联系人搜索
            // From here on keyword holds the contact's display name, which is what the final
            // showError call receives.
            keyword = map.get("displayname");

            if (postionType == CLICK_USER_INFO) {
                goContactDetail(map);
            } else if (postionType == CLICK_USER_CALL) {
                callUser(map);
            } else if (postionType == CLICK_ITEM) {//item才需要跳转im
                // With IM sync disabled or no sequenceid to chat with, a row tap falls back to the
                // contact detail page.
                if (!ImPluginManager.getInstance().isSyncEnabled() || TextUtils.isEmpty(map.get("sequenceid"))) {
                    goContactDetail(map);
                } else {
                    goUserChatting(map);
                }
            }
        } else if (map.containsKey("tabname")) {
            // A "more" entry opens the full search for its section, chosen by matching tabname
            // against localized strings: contacts use search TAG 0, departments TAG 6, group and
            // chat-history searches go to the IM plugin as type "1" and "2", and the module tab
            // opens the app center; an unmatched name does nothing.
            if (!TextUtils.isEmpty(map.get("more"))) {
                String tabname = map.get("tabname");
                if (TextUtils.equals(tabname, AppContext.getApplication().getBaseContext().getString(R.string.search_contact_text))) {

                    PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right,
                            R.anim.frm_slide_out_to_left).withString("search_keyword", keyword).withBoolean("fromSearchPage", (context instanceof CommonSearchActivity)).withInt("TAG", 0).navigation();
                } else if (TextUtils.equals(tabname, AppContext.getApplication().getBaseContext().getString(R.string.org_group))) {
                    Map<String, String> params = new HashMap<>(3);
                    params.put("method", "goSearch");
                    params.put("type", "1");
                    params.put("keyword", keyword);
                    ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance().getPluginType(), "provider", "openNewPage", params, null);

                } else if (TextUtils.equals(tabname, AppContext.getApplication().getBaseContext().getString(R.string.search_im_history))) {
                    Map<String, String> params = new HashMap<>(3);
                    params.put("method", "goSearch");
                    params.put("type", "2");
                    params.put("keyword", keyword);
                    ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance().getPluginType(), "provider", "openNewPage", params, null);
                } else if (TextUtils.equals(tabname, context.getString(R.string.tab_module))) {
                    ServiceLocator.getService(IWplDelegatorServiceProvider.class).getDelegator().openAppCenter((AppCompatActivity) pageControl.getActivity(), "appsearch_keyword=" + keyword, true);
                } else if (TextUtils.equals(tabname, context.getString(R.string.contact_dept))) {

                    PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right,
                            R.anim.frm_slide_out_to_left).withString("search_keyword", keyword).withBoolean("fromSearchPage", (context instanceof CommonSearchActivity)).withInt("TAG", 6).navigation();
                }
            }
        } else if (map.containsKey("ouguid")) {//部门
            // Builds a one-entry breadcrumb for the department page holding only the department
            // name, not clickable, with empty guids; the real guid goes separately as ouGuid.
            ArrayList<OuClickBean> mClickArray = new ArrayList<>();
            OuClickBean mOuClickBean = new OuClickBean();
            mOuClickBean.setEnableClick(false);
            mOuClickBean.setOuName(map.get("ouname"));
            mOuClickBean.setOuGuid("");
            mOuClickBean.setDimensionguid("");
            mClickArray.add(mOuClickBean);

            PageRouter.getsInstance().build("/activity/nextDepartmentActivity").withTransition(R.anim.frm_slide_in_from_right,
                    R.anim.frm_slide_out_to_left).withParcelableArrayList("mClickList", mClickArray).withString("ouGuid", map.get("ouguid")).withString("title", map.get("ouname")).navigation(context);
        }

        // Every result type except tab headers ends by passing the keyword to showError after its
        // navigation has been started.
        if (!map.containsKey("tabname")) {
            iView.showError(keyword);
        }
    }

    /**
     * For event code 3271, copies the message's "added" value (empty string when absent) into the
     * first result whose applicationguid matches, then redraws all groups; only that first match
     * is updated.
     */
    @Override
    public void onReceiveMsg(EventMessage msg) {
        if (msg.code == 3271) {
            List<Map<String, String>> list = iModel.getModuleGroups();
            if (!list.isEmpty()) {
                Map<String, Object> appparam = msg.params;
                String applicationguid = (appparam.get("applicationguid") == null) ? "" : appparam.get
                        ("applicationguid").toString();
                String approval = (appparam.get("added") == null) ? "" : appparam.get("added").toString();
                for (Map<String, String> map : list) {
                    if (map.containsKey("applicationguid") && TextUtils.equals(map.get("applicationguid"),
                            applicationguid)) {
                        map.put("added", approval);
                        iView.showGroups(list);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears the title, then shows the module list only when the model's span count is -1.
     */
    @Override
    public void start() {
        if (iView != null) {
            iView.showTitle(null);

            if (iModel.getSpanCount() == -1) {
                iView.showModules(iModel.getModules());
            }
        }
    }

    /**
     * Each search increments requestCode and passes it to the model; a callback acts only when the
     * integer it returns (response on success, errorCode on failure) equals the current value and
     * the page is still alive. E.g. typing "a" sends code 1 and "ab" sends code 2, so a late reply
     * carrying 1 is dropped.
     */
    @Override
    public void startSearch(final String keyword) {
        requestCode++;
        if (pageControl != null) {
            iModel.searchModules(pageControl.getContext(), keyword, new ResponseCallback<Integer>() {
                @Override
                public void onResponse(Integer response) {
                    if (iView != null && pageControl != null && requestCode == response && pageControl.getActivity() != null && !pageControl.getActivity().isFinishing()) {
                        // An empty result list shows the no-result status page; otherwise the
                        // status is hidden and the groups are shown.
                        if (iModel.getModuleGroups().isEmpty()) {
                            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwssjg, pageControl.getContext().getString(R.string.search_no_result));
                        } else {
                            pageControl.getStatusPage().hideStatus();
                            iView.showGroups(iModel.getModuleGroups());
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    // A failure toasts the message but still shows whatever groups the model
                    // holds, or the no-result status when it holds none.
                    if (pageControl != null && requestCode == errorCode && pageControl.getActivity() != null && !pageControl.getActivity().isFinishing()) {
                        pageControl.toast(errorMsg);
                        if (iModel.getModuleGroups().isEmpty()) {
                            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwssjg, pageControl.getContext().getString(R.string.search_no_result));
                        } else {
                            pageControl.getStatusPage().hideStatus();
                            iView.showGroups(iModel.getModuleGroups());
                        }
                    }
                }
            }, requestCode);
        }
    }
}
