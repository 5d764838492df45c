package com.belrebex.router;

import com.sankuai.waimai.router.Router;
import com.belrebex.router.service.AccountService;

/**
 * Shortcuts to services that almost every module needs.
 */
public class SimpleRouter {

    /**
     * The current user's id; "" when no account service is registered.
     */
    public static String getUid() {
        AccountService accountService = Router.getService(AccountService.class, "app");
        if (accountService == null || accountService.getUserId() == null) {
            return "";
        }
        return accountService.getUserId();
    }
}
