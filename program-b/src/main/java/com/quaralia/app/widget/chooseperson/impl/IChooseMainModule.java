/*
 * Presenter contract for the main choose screen: start, destroy and supply the recent-items node.
 */
package com.quaralia.app.widget.chooseperson.impl;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

public interface IChooseMainModule {

    interface IPresenter {
    void start();

    void onDestroy();

    OUBean getRecentBean();

}
}
