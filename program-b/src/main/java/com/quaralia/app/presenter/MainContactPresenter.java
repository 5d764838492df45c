/*
 * Backs the contact fragment's recent-contact list and its chat-with-my-device entry. The
 * repository model both loads and holds the list. Callbacks only signal completion, and the list
 * is then read back through getOrgList, so positions from the fragment index into that same list.
 * Opening a chat is handed through ComponentManager to an enabled messaging plugin. onDestroy
 * drops the view, page and model references.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.callback.OrgContract;
import app.account.ContactRepository;
import app.fragment.MainContactFragment;
import app.core.network.callback.ResponseCallback;
import app.common2.ToastUtils2;
import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class MainContactPresenter {

    /**
     * Looked up once at construction and used by goChatMyDevice for plugin flags and user fields.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    public PageFrame pageControl;
    public MainContactFragment view;
    public OrgContract model;

    public MainContactPresenter(PageFrame pageControl, MainContactFragment view) {
        this.pageControl = pageControl;
        this.view = view;
        this.model = new ContactRepository();
    }

    public MainContactFragment getView() {
        return view;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    public OrgContract getModel() {
        return model;
    }


    public void start() {

    }

    /**
     * After the tree loads, the view gets model.getOrgList(). On failure an empty message is
     * replaced by the toast_data_get_error string.
     */
    public void requestRecentContact() {
        model.loadOrgTree(new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                if (view != null) {
                    view.showRecentUsers(model.getOrgList());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                if (view != null) {
                    view.onRequestFailed(TextUtils.isEmpty(errorMessage) ? pageControl.getContext().getString(R.string.toast_data_get_error) : errorMessage);
                }
            }
        });
    }

    /**
     * position must be valid for the current model.getOrgList(); the entry's userguid opens the
     * detail page.
     */
    public void clickRecentContact(final int position) {
        Map<String, String> info = model.getOrgList().get(position);
        ContactDetailActivity.go(pageControl.getContext(), info.get("userguid"));
    }

    // 删除最近联系人 或者显示详细信息
    public void longClickRecentContact(final int position) {
        final Context context = pageControl.getContext();
        // The dialog's item index follows the array order: 0 is the delete entry and 1 is show
        // detail.
        DialogUtils.showListDialog(context, "", true, new String[]{context.getString(R.string.delete), context.getString(R.string.contact_show_detail)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Passes the list position to loadOrgPage and reloads the list on
                            // success. The model check skips the reload once onDestroy has cleared
                            // the model.
                            model.loadOrgPage(position, new ResponseCallback() {
                                @Override
                                public void onResponse(Object object) {
                                    if (model != null) {
                                        requestRecentContact();
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                                    ToastUtils2.showShortToast(errorMessage);
                                }
                            });
                        } else if (which == 1) {
                            Map<String, String> info = model.getOrgList().get(position);
                            ContactDetailActivity.go(context, info.get("userguid"));
                        }

                    }
                });
    }

    /**
     * Each later check overwrites pluginName, so when several plugins are enabled the last one
     * wins: qim over rongy over ccim. With none enabled, nothing opens.
     */
    public void goChatMyDevice() {
        String pluginName = null;
        if (commonInfoProvider.pluginEnable("ccim")) {
            pluginName = "ccim";
        }
        if (commonInfoProvider.pluginEnable("rongy")) {
            pluginName = "rongy";
        }
        if (commonInfoProvider.pluginEnable("qim")) {
            pluginName = "qim";
        }
        if (!TextUtils.isEmpty(pluginName)) {
            // The chat target is the current user's own sequenceid and displayname from the stored
            // user info.
            Map<String, String> postData = new HashMap<>();
            postData.put("method", "goChatting");
            postData.put("sequenceid", commonInfoProvider.getUserInfo().optString("sequenceid"));
            postData.put("name", commonInfoProvider.getUserInfo().optString("displayname"));
            postData.put("usertype", "7");
            // Only failures are handled, by showing the message on the page if it still exists.
            ComponentManager.getInstance().callActionWithParams(pageControl.getContext(), pluginName, "provider", "openNewPage", postData, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {

                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                    if (pageControl != null) {
                        pageControl.showError(errorMessage);
                    }
                }
            });
        }

    }

    /**
     * Nulls the references so that callbacks arriving after destruction skip the work their null
     * checks guard.
     */
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (model != null) {
            model = null;
        }
    }
}
