/*
 * Exposes the logged-in account to other modules through the router's AccountService interface,
 * registered under the key "app" as a singleton. Each account query forwards to the AccountManager
 * singleton, while the two type methods return fixed codes.
 */
package com.belrebex.qoffice.biz.login.data;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.router.service.AccountService;

import java.util.List;

@RouterService(interfaces = AccountService.class, key = "app", singleton = true)
public class AccountServiceImp implements AccountService {
    @Override
    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    @Override
    public long getNowTime() {
        return AccountManager.getInstance().getNowTime();
    }

    @Override
    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    @Override
    public String getPhone() {
        return AccountManager.getInstance().getPhone();
    }

    @Override
    public void quickLogin() {
        AccountManager.getInstance().quickLogin();
    }

    @Override
    public void loginAgain() {
        // Passes a new LoginStruct with no fields set by this class.
        AccountManager.getInstance().loginAgain(new LoginStruct());
    }

    @Override
    public List<Long> getOrgIds() {
        return AccountManager.getInstance().getOrgIds();
    }

    @Override
    public long getCurrentOrgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    @Override
    public String getUserName() {
        return AccountManager.getInstance().getName();
    }

    /**
     * Returns the fixed codes 1 for org and 2 for team; no account state is consulted.
     */
    @Override
    public int getTypeOrg() {
        return 1;
    }

    @Override
    public int getTypeTeam() {
        return 2;
    }

}
