package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.Jsons;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the organizations of the logged-in user as the server last listed them. The list is kept
 * in the user's preferences, so it survives a restart and serves when the server cannot be reached.
 */
public class OrgHelper {

    private static final String KEY_ORG_LIST = "org_helper_org_list";

    private static volatile OrgHelper sInstance;

    private List<OrganizationVo> mOrgList;

    public static OrgHelper getInstance() {
        if (sInstance == null) {
            synchronized (OrgHelper.class) {
                if (sInstance == null) {
                    sInstance = new OrgHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the stored list; a null list is stored as empty.
     */
    public synchronized void updateOrgList(List<OrganizationVo> organizationVos) {
        List<OrganizationVo> known = getOrgList();
        mOrgList = organizationVos == null ? new ArrayList<>() : new ArrayList<>(organizationVos);
        // a list read anew from the server names the organizations only; what the contacts sync
        // found of one already stored (whether the user may change its contacts) stays with it
        for (OrganizationVo vo : mOrgList) {
            for (OrganizationVo old : known) {
                if (old.id == vo.id && old != vo) {
                    vo.modifyInfo = old.modifyInfo;
                }
            }
        }
        SharePrefsManager.getInstance().putString(KEY_ORG_LIST, Jsons.toJson(mOrgList));
        // the chosen organization holds while it is one of the user's; else the first listed
        if (!mOrgList.isEmpty() && !getAllOrgIds().contains(AccountManager.getInstance().getCurrentOrgId())) {
            AccountManager.getInstance().setCurrentOrgId(0);
        }
    }

    /**
     * Ids of every stored organization in the server's order; empty, never null.
     */
    public synchronized List<Long> getAllOrgIds() {
        List<Long> ids = new ArrayList<>();
        for (OrganizationVo vo : getOrgList()) {
            ids.add(vo.id);
        }
        return ids;
    }

    /**
     * The same ids as a set, for membership checks.
     */
    public synchronized Set<Long> getOrgIds() {
        return new LinkedHashSet<>(getAllOrgIds());
    }

    /**
     * A copy of the stored organizations in the server's order.
     */
    public synchronized List<OrganizationVo> getOrganizations() {
        return new ArrayList<>(getOrgList());
    }

    private List<OrganizationVo> getOrgList() {
        if (mOrgList == null) {
            mOrgList = new ArrayList<>();
            String json = SharePrefsManager.getInstance().getString(KEY_ORG_LIST);
            if (!TextUtils.isEmpty(json)) {
                List<OrganizationVo> list = Jsons.fromJson(json, new TypeToken<List<OrganizationVo>>() {
                }.getType());
                if (list != null) {
                    mOrgList.addAll(list);
                }
            }
        }
        return mOrgList;
    }
}
