/*
 * Models one row of the zhuanban list: type holds one of the ITEM_ constants and tells which
 * payload field is filled, and isChecked keeps the row's selection state. Every constructor sets
 * type, so the -1 default is replaced at construction.
 */
package com.belrebex.qoffice.biz.zhuanban.data.model;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

public class ZhuanBanViewItem {
    public static final int ITEM_BRANCH = 0;
    public static final int ITEM_SELECT_ALL = 1;
    public static final int ITEM_TITLE = 2;
    public static final int ITEM_USER = 3;
    public static final int ITEM_LEADER_INFO = 4;
    public static final int ITEM_ZHUANBAN = 5;

    public int type = -1;
    public BranchVo branchVo;
    public boolean isChecked;
    public UserVo userVo;
    public String title;
    public ZBOrgVo zbOrgVo;

    /**
     * Leaves every payload null, for rows such as ITEM_SELECT_ALL that carry no data.
     */
    public ZhuanBanViewItem(int type) {
        this.type = type;
    }

    public ZhuanBanViewItem(BranchVo branchVo) {
        this.type = ITEM_BRANCH;
        this.branchVo = branchVo;
    }

    public ZhuanBanViewItem(UserVo userVo) {
        this.type = ITEM_USER;
        this.userVo = userVo;
    }

    /**
     * Lets a user payload carry a type other than ITEM_USER, such as ITEM_LEADER_INFO.
     */
    public ZhuanBanViewItem(UserVo userVo, int type) {
        this.type = type;
        this.userVo = userVo;
    }

    public ZhuanBanViewItem(ZBOrgVo zbOrgVo) {
        this.type = ITEM_ZHUANBAN;
        this.zbOrgVo = zbOrgVo;
    }

    public ZhuanBanViewItem(String title) {
        this.type = ITEM_TITLE;
        this.title = title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
