/*
 * Callbacks for a view that lists groups and reports which group was picked.
 */
package app.contact.choose.api;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;

import java.util.List;

public interface GroupChooseView {
    void showGroupList(List<GroupBean> groupList);
    void onGroupChosen(GroupBean group);
    ChooseConfig getChooseConfig();
}
