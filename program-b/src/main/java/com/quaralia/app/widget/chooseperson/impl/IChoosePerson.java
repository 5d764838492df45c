/*
 * Presenter contract for the person chooser. It maps each ChooseMode to its fragment and keeps the
 * chosen users, departments and chat groups. It reads the request from a ResponseCallback and
 * writes the chosen results back into one after confirmation.
 */
package com.quaralia.app.widget.chooseperson.impl;

import android.app.Activity;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import app.contact.choose.api.ChooseMode;
import app.choose.fragment.BaseChooseFragment;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

public interface IChoosePerson {

    interface IPresenter {
    void start();

    void onDestroy();

    BaseChooseFragment getFragment(ChooseMode type);

    Map<ChooseMode, BaseChooseFragment> getFragments();

    /**
     * LinkedHashSet keeps selections in the order they were added and removes duplicates using the
     * beans' equals and hashCode.
     */
    LinkedHashSet<UserBean> getChoosedUser();

    LinkedHashSet<OUBean> getChoosedOuBean();

    LinkedHashSet<ChatGroupBean> getChoosedChatGroup();

    void analysisBuilder(ResponseCallback builder);
    /**
     * 点了确定后，把选中的结果组装到需要回传的data中去
     *
     * @param data 组件的构造数据
     */
    void setBackResultData(Activity viewActivity,ResponseCallback data);

    boolean hasChoosed();

    int[] getChoosedCount();

    ArrayList<String> getUnableUserGuids();

    void syncOrderResultData(ArrayList<OUBean> outOuBeen, ArrayList<UserBean> outUserBeen, ArrayList<ChatGroupBean> outChatGroupBeen);
}
}
