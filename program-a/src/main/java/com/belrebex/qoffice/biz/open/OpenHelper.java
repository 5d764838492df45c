package com.belrebex.qoffice.biz.open;

import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

/**
 * Tells what kind of account the user works in: an organisation (enterprise), a team, or no
 * organisation at all (a personal account).
 */
public class OpenHelper {

    public static final int TYPE_PERSONAL = 0;
    public static final int TYPE_ORG = 1;
    public static final int TYPE_TEAM = 2;

    private static final OpenHelper INSTANCE = new OpenHelper();

    public static OpenHelper getInstance() {
        return INSTANCE;
    }

    /**
     * TYPE_ORG for an organisation the server listed for the user, TYPE_PERSONAL otherwise. The
     * organisation list carries no team marker, so no organisation reads as TYPE_TEAM.
     */
    public int getEnterpriseType(long orgId) {
        return OrgHelper.getInstance().getOrgIds().contains(orgId) ? TYPE_ORG : TYPE_PERSONAL;
    }

    /**
     * True when the user belongs to no organisation.
     */
    public boolean isPersonal() {
        return OrgHelper.getInstance().getOrgIds().isEmpty();
    }

    /**
     * True when the current organisation is an enterprise.
     */
    public boolean isOrg() {
        return getEnterpriseType(AccountManager.getInstance().getCurrentOrgId()) == TYPE_ORG;
    }
}
