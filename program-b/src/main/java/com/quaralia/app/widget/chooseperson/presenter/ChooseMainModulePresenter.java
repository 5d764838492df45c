/*
 * Loads recent contacts into one OUBean, hands it to the OuChooseView, and can then add a sequence
 * id to each contact. start calls requestRecentContact; when the config shows groups, that method
 * builds a semicolon-joined guid string and calls requestSequenceId, which writes sequenceid onto
 * the UserBean objects already inside recentBean. onOuChosen runs before the sequence-id reply
 * arrives, so the view sees those ids only if it reads the beans again later. onDestroy sets view
 * and pageControl to null, and the recent-contact callbacks check for that.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseMainModule;
import com.google.gson.JsonObject;

import app.contact.choose.api.OuChooseView;
import app.contact.choose.api.UserDataSource;
import app.contact.choose.impl.UserDataSourceImpl;
import app.core.network.callback.ResponseCallback;
import app.common2.ToastUtils2;
import app.theme.PageFrame;

import java.util.List;
import java.util.Map;

public class ChooseMainModulePresenter implements IChooseMainModule.IPresenter {

    public OuChooseView view;

    public final UserDataSource model;

    // 最近联系人
    public final OUBean recentBean = new OUBean();

    public PageFrame pageControl;

    public ChooseMainModulePresenter(PageFrame pageControl, OuChooseView view) {
        this.pageControl = pageControl;
        this.view = view;
        this.model = new UserDataSourceImpl();
    }

    @Override
    public OUBean getRecentBean() {
        return recentBean;
    }

    @Override
    public void start() {
        requestRecentContact();
    }

    public void requestRecentContact() {
        model.loadRecentUsers(new ResponseCallback<List<UserBean>>() {
            @Override
            public void onResponse(List<UserBean> data) {
                if (view == null) {
                    return;
                }
                //获取最近互动人员
                if (data != null && !data.isEmpty()) {
                    // New results are added to what recentBean already holds; this list is never
                    // cleared here, so a second call appends again.
                    recentBean.userlist.addAll(data);
                }
                StringBuilder userGuids = new StringBuilder();
                // Sequence ids are only looked up when groups are shown; a missing choose config
                // shows none.
                if (view.getChooseConfig() != null && view.getChooseConfig().isShowGroup()) {
                    // For guids a and b this builds "a;b;", skipping empty guids and keeping the
                    // trailing separator.
                    for (UserBean bean : recentBean.userlist) {
                        if (!TextUtils.isEmpty(bean.userguid)) {
                            userGuids.append(bean.userguid).append(";");
                        }
                    }
                    if (!TextUtils.isEmpty(userGuids)) {
                        requestSequenceId(userGuids.toString());
                    }
                }
                // Reported at once, without waiting for requestSequenceId to answer.
                view.onOuChosen(recentBean);
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject data) {
                // The toast comes before the null check; recentBean, which may be empty, is still
                // reported so the view always receives a result.
                ToastUtils2.showShortToast(message);
                if (view != null) {
                    view.onOuChosen(recentBean);
                }
            }
        });
    }

    /**
     * 通过guid集合查询人员职位的 sequenceid
     */
    public void requestSequenceId(String userGuids) {
        model.loadUserInfoList(userGuids, new ResponseCallback<List<Map<String, String>>>() {

            @Override
            public void onResponse(List<Map<String, String>> data) {
                if (data != null && data.size() > 0) {
                    // For each returned map, the first recent user whose userguid equals the map's
                    // "userguid" entry takes its "sequenceid"; a map with no match changes
                    // nothing.
                    for (Map<String, String> userInfo : data) {
                        for (UserBean userBean : recentBean.userlist) {
                            if (TextUtils.equals(userBean.userguid, userInfo.get("userguid"))) {
                                userBean.sequenceid = userInfo.get("sequenceid");
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject data) {
                ToastUtils2.showShortToast(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the fields makes later recent-contact callbacks find a null view and skip it;
        // callers should not trigger loads after this.
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (view != null) {
            view = null;
        }
    }
}
