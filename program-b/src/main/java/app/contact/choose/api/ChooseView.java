/*
 * Declares what a chooser screen exposes to its pages and helpers: the title and the loading
 * indicator, switching the visible page by ChooseMode, its ChooseConfig, and the current selection
 * of users, OUs and chat groups.
 */
package app.contact.choose.api;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import app.choosePerson.bottom.ChoosePersonBottomBar;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public interface ChooseView {

    void setTitle(String title);

    void showFragmentOf(ChooseMode chooseMode);

    void showLoading();

    void hideLoading();

    void refreshView();

    ChooseConfig getChooseConfig();

    ChoosePersonBottomBar getPresenter();

    /**
     * The selection sets are LinkedHashSets, so they keep the order in which beans were added and
     * hold each equal bean only once.
     */
    LinkedHashSet<UserBean> getChoosedUser();

    LinkedHashSet<OUBean> getChoosedOuBean();

    LinkedHashSet<ChatGroupBean> getChoosedChatGroup();

    ArrayList<String> getUnableUserGuids();

    void notifyDataChanged();
}
