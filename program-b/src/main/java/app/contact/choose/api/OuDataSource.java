/*
 * Declares three asynchronous unit loaders: a tree by parent unit and dimension, the starred
 * users, and one unit's content. Each answers with an OUBean through a callback.
 */
package app.contact.choose.api;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import app.core.network.callback.ResponseCallback;

/**
 * Loads unit trees, starred users and unit contents.
 */
public interface OuDataSource {
    void loadOuAndUsers(String parentOuGuid, String dimension, int selectType, ResponseCallback<OUBean> callback);
    void loadStarUsers(ResponseCallback<OUBean> callback);
    void loadOuContent(int selectType, String ouguid, ResponseCallback<OUBean> callback);
}
