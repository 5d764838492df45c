/*
 * Declares asynchronous loading of groups and of one group's members. Neither method returns data;
 * each answers through its ResponseCallback.
 */
package app.contact.choose.api;

import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;

import app.core.network.callback.ResponseCallback;

import java.util.List;

/**
 * Loads groups and their members; selectType 1 asks for public groups.
 */
public interface GroupDataSource {
    void loadGroupList(Context mContext, int selectType, ResponseCallback<List<GroupBean>> callback);
    /**
     * groupGuid names the group whose members are wanted, and selectType follows the same rule as
     * in loadGroupList.
     */
    void loadGroupUserList(Context context, String groupGuid, int selectType, final ResponseCallback<List<GroupUserBean>> callback);
}
