/*
 * Declares two asynchronous lookups. One gives the recent contacts as UserBeans and the other
 * gives one user's details as string maps, each through a ResponseCallback.
 */
package app.contact.choose.api;

import com.quaralia.app.widget.chooseperson.bean.UserBean;

import app.core.network.callback.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Recent contacts and per-user details come from here.
 */
public interface UserDataSource {
    void loadRecentUsers(ResponseCallback<List<UserBean>> callback);
    void loadUserInfoList(String userGuid, ResponseCallback<List<Map<String,String>>> callback);
}
