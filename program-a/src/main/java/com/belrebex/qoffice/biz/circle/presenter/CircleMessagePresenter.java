/*
 * Fetches the message list for the organisation that is current when getNewMsg is called and
 * passes it to CircleMessageView, or shows the error's message on failure.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

/**
 * Loads the likes and comments others left on the user's posts in the current organisation.
 */
public class CircleMessagePresenter extends BaseRxPresenter<CircleMessageView> {

    public void getNewMsg() {
        subscribe(CircleManagerImp.getInstance().getMessages(AccountManager.getInstance().getCurrentOrgId()),
                new BaseSubscriber<List<MessageVO>>() {
                    @Override
                    protected void onSafeNext(List<MessageVO> list) {
                        // The list is passed on as CircleManagerImp returned it, with no filtering
                        // or sorting here.
                        getView().onGetNewMsg(list);
                    }

                    @Override
                    protected void onSafeError(Throwable e) {
                        getView().showError(e.getMessage());
                    }
                });
    }
}
