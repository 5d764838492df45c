/*
 * Bundles many optional values in public mutable fields: an add flag, the chosen IUserVo, flags
 * for which source was clicked, user lists, tag, group and organisation ids, search-more switches
 * and branch data. Nothing here checks that the fields agree, so senders and receivers must share
 * a convention on which ones are filled.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public class EventSelectPerson {
    public boolean isAdd;

    public IUserVo userVo;

    /**
     * Starts false explicitly; every other field keeps the Java default of false, zero or null
     * until a sender assigns it.
     */
    public boolean isShare = false;

    //添加个人
    public boolean isClickFriend;
    //从群组添加
    public boolean isClickGroup;
    //从名片夹添加
    public boolean isClickCard;
    //手机通讯录添加
    public boolean isClickPhone;
    //从标签添加
    public boolean isClickTagReceiver;
    //从添加常用联系人添加
    public boolean isClickLatestReceiver;
    //标签人员
    public List<UserVo> userList;
    //常用联系人
    public ArrayList<UserVo> latestUserList;
    //标签id
    public long tagId;
    //群组id
    public long groupId;

    public boolean searchMoreUser;//是否可以查找更多企业人员
    public boolean searchMoreTrib;//是否可以查找更多群

    public boolean searchMoreFriend;//是否可以查找更多个人
    public boolean searchMoreRolodex;//是否可以查找更多名片
    public boolean searchMoreMobile;//是否可以查找更多手机
    public boolean searchMoreDept;
    public long orgId;
    public ZBOrgVo zbOrgVo;
    public boolean searchMoreShareUser;

    /**
     * 支部
     */
    public BranchVo branchVo;
    /**
     * 支部确认后的数据
     */
    public BranchVo selectBranch;
    /**
     * 支部list
     */
    public List<Long> allBranchIdList;
    /**
     * 党组织
     */
    public OrganizationVo orgVo;
    /**
     * 所有支部的id
     */
    public long allBranchId;

    public EventSelectPerson() {
    }

    /**
     * Sets only userVo; all other fields stay at their defaults.
     */
    public EventSelectPerson(IUserVo userVo) {
        this.userVo = userVo;
    }
}
