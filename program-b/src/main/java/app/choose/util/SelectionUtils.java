/*
 * Static helpers keep the selectable and selected flags of list beans in line with the host's
 * chosen sets. removeSelected unchecks and removes selectable entries. The two update methods walk
 * a group's members, or an OU's users and departments, marking blocked ids as unselectable and
 * setting selected from membership in the chosen sets.
 */
package app.choose.util;

import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class SelectionUtils {

    /**
     * 将所有可选择的目标取消选择并从列表中移除
     */
    public static void removeSelected(Collection<? extends Selectable> list) {
        if (list == null) {
            return;
        }
        Iterator<? extends Selectable> iterator = list.iterator();
        Selectable bean = null;
        while (iterator.hasNext()) {
            bean = iterator.next();
            // Entries whose canSelect is false stay in the collection and keep their selected
            // flag.
            if (bean.canSelect) {
                bean.selected = false;
                // Removal goes through the iterator, so the collection can be changed while it is
                // being walked.
                iterator.remove();
            }
        }
    }

    public static void updateGroupUserState(Collection<UserBean> selectedBeans, Collection<String> unableBeans, Collection<GroupUserBean> dataList, Boolean canRepeat) {
        // A null chosen set becomes an empty one, so every member ends up unselected; a null
        // blocked list blocks no one.
        if (selectedBeans == null) {
            selectedBeans = new LinkedHashSet<UserBean>();
        }
        if (unableBeans == null) {
            unableBeans = Collections.emptyList();
        }
        try {
            for (GroupUserBean groupUserBean : dataList) {
                // A member is blocked if either its objectguid or its sequenceid is in the blocked
                // list.
                if (unableBeans.contains(groupUserBean.objectguid)||unableBeans.contains(groupUserBean.sequenceid)) {
                    groupUserBean.canSelect = false;
                } else {
                    // With canRepeat true, members without a sequenceid become unselectable; with
                    // false, every member not blocked is selectable.
                    groupUserBean.canSelect = !canRepeat || !TextUtils.isEmpty(groupUserBean.sequenceid);
                }
                // selected comes from equality between a converted UserBean and the entries in the
                // chosen set.
                groupUserBean.selected = selectedBeans.contains(groupUserBean.convert2UserBean());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateOuUserState(Collection<OUBean> selectedOuBeans, Collection<UserBean> selectedBeans, Collection<String> unableBeans, OUBean targetOU, Boolean canRepeat) {
        if (selectedBeans == null) {
            selectedBeans = new LinkedHashSet<UserBean>();
        }
        if (unableBeans == null) {
            unableBeans = Collections.emptyList();
        }
        try {
            for (UserBean userBean : targetOU.userlist) {
                if (unableBeans.contains(userBean.userguid)||unableBeans.contains(userBean.sequenceid)) {
                    userBean.canSelect = false;
                } else {
                    userBean.canSelect = (!canRepeat || !TextUtils.isEmpty(userBean.sequenceid));
                }
                //未选用户遍历已选用户列表，确保选择状态统一。
                userBean.selected = false;
                // Users are matched by userguid rather than by equality, stopping at the first
                // hit.
                for (UserBean selectedUserBean : selectedBeans) {
                    if (selectedUserBean.userguid.equals(userBean.userguid)) {
                        userBean.selected = true;
                        break;
                    }
                }
            }
            // Without OU selections the departments keep their current flags; the user flags above
            // are already updated.
            if (selectedOuBeans == null) {
                return;
            }
            for (OUBean ouBean : targetOU.oulist) {
                ouBean.selected = selectedOuBeans.contains(ouBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
