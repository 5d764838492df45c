/*
 * Holds one reminder member and defines identity by uid alone, so sets and list searches treat two
 * objects with the same uid as one member whatever their name, status or flags.
 */
package com.belrebex.base.qoffice.biz.orderroom.model;

import android.text.TextUtils;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A member of a team reminder. Two members are equal when their uids are.
 */
public class TeamRemindMemberVo implements MemberAble, Serializable {

    private String uid;
    private String name;
    /** 0: not answered yet; anything else: answered. */
    private int status;
    private boolean isRemind;
    private boolean bindingMail;

    public TeamRemindMemberVo() {
    }

    public TeamRemindMemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setBindingMail(boolean bindingMail) {
        this.bindingMail = bindingMail;
    }

    /**
     * Uses TextUtils.equals, so two members with null uids are equal; e.g. ("u1","Ann") equals
     * ("u1","Bo"), and a HashSet keeps only the first added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TeamRemindMemberVo)) {
            return false;
        }
        return TextUtils.equals(uid, ((TeamRemindMemberVo) o).uid);
    }

    /**
     * Agrees with equals: equal uids give equal hashes, and a null uid hashes to 0.
     */
    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
