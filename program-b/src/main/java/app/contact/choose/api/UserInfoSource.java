/*
 * Asynchronous user data lookups, completing partly filled UserBeans and loading the users under
 * an OU guid, each reporting through a ResponseCallback.
 */
package app.contact.choose.api;

import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.UserBean;

import app.core.network.callback.ResponseCallback;

import java.util.Collection;
import java.util.List;

public interface UserInfoSource {
    void fillUserInfo(Context mContext, Collection<UserBean> choosedUserList, ResponseCallback callback);
    void loadOuUsers(Context context, String rootOUGuid, final ResponseCallback<List<UserBean>> callback);
}
