/*
 * Turns the person picker's presenter into a send-file presenter. getFragment builds the send-to
 * main list for ChooseMode.Main the first time it is needed and passes every other request to the
 * parent. setBackResultData joins the chosen users and chat groups into ";" strings. It asks the
 * IM plugin to send the file path held by SendToManager, and on success it clears that path and
 * sets RESULT_OK before passing the response on.
 */
package com.quaralia.app.widget.sendto;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonPresenter;
import com.quaralia.pagerouter.core.PageRouter;
import com.google.gson.JsonObject;

import app.choose.fragment.BaseChooseFragment;
import app.component.manager.ComponentManager;
import app.contact.choose.api.ChooseMode;
import app.contact.choose.api.UserChooseView;
import app.core.network.callback.ResponseCallback;
import app.sendto.SendToManager;
import app.theme.PageFrame;
import app.util.ImPluginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of SendToActivity: the picker's presenter whose main list is the send-to one and whose
 * confirm hands the pending file and the chosen targets to the IM plugin.
 */
public class SendToPresenter extends ChoosePersonPresenter {

    public SendToPresenter(UserChooseView view, PageFrame pageControl) {
        super(view, pageControl);
    }

    @Override
    public BaseChooseFragment getFragment(ChooseMode mode) {
        // Only the first Main request builds the fragment; it is then cached in fragments, so
        // later Main calls fall through to super.getFragment.
        if (mode == ChooseMode.Main && fragments.get(mode) == null) {
            BaseChooseFragment fragment = (BaseChooseFragment) PageRouter.getsInstance().build("/fragment/sendtomain")
                    .navigation();
            fragments.put(mode, fragment);
            // The view is asked to show the list only once, when the list is created.
            view.showDimensionList(fragment);
            return fragment;
        }
        return super.getFragment(mode);
    }

    @Override
    public void setBackResultData(final Activity activity, final ResponseCallback callback) {
        // The order follows choosedUser's iteration: users "u1" and "u2" give "u1;u2", and no
        // users give "". The separator is added only after something has been appended.
        StringBuilder userGuids = new StringBuilder();
        for (UserBean user : choosedUser) {
            if (userGuids.length() > 0) {
                userGuids.append(";");
            }
            userGuids.append(user.userguid);
        }
        StringBuilder groupIds = new StringBuilder();
        for (ChatGroupBean group : choosedChatGroup) {
            if (groupIds.length() > 0) {
                groupIds.append(";");
            }
            // A chat group whose groupid is empty is sent by its roomid instead.
            groupIds.append(TextUtils.isEmpty(group.groupid) ? group.roomid : group.groupid);
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "sendFile");
        params.put("filepath", SendToManager.getInstance().sendFilePath);
        params.put("userguids", userGuids.toString());
        params.put("groupids", groupIds.toString());
        // Without an IM plugin ComponentManager answers onFailure at once.
        ComponentManager.getInstance().callActionWithParams(activity, ImPluginManager.getInstance().getPluginType(),
                "provider", "serverOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The path is cleared only on success, so after a failure the same file
                        // stays pending and can be sent again.
                        SendToManager.getInstance().clearSendFilePath();
                        // This only sets the result; the Activity is not finished here, and a null
                        // callback is skipped.
                        activity.setResult(Activity.RESULT_OK);
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, JsonObject response) {
                        // A failure leaves both the pending path and the Activity result
                        // untouched.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, response);
                        }
                    }
                });
    }
}
