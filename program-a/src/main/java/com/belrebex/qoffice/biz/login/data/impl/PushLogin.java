/*
 * Reacts to session callbacks from the IM layer. On a forced disconnect it logs out locally and
 * broadcasts a logout event carrying a re-login message; the other two callbacks are left empty.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.ApplicationContext;
import com.belrebex.protocol.im.imsc.SCImpl;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

public class PushLogin extends SCImpl {
    @Override
    public void renewLoginSession(int userType, byte[] opaque) {

    }

    @Override
    public void forceDisconnect(int st) {
        LogUtil.login("PushLogin", "forceDisconnect");
        AccountManager.getInstance().logout(false);
        EventLogout eventLogout = new EventLogout();
        eventLogout.errorMsg = ApplicationContext.getInstance().getString(R.string.advice_relogin);
        // Posted as sticky so that a subscriber registering after the disconnect still receives
        // the latest EventLogout.
        EventBus.getDefault().postSticky(eventLogout);
    }

    @Override
    public void logoff() {

    }
}
