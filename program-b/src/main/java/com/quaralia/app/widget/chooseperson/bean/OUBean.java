/*
 * Models one department node of an organisation tree, holding its child departments and its users
 * as lists. It can copy its core fields into another node and produce a ContentValues row for
 * local storage. getUserCount prefers the counted string from the data and otherwise counts the
 * users loaded in the subtree. Equality requires the same ouguid, and hashCode uses only ouguid.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import app.common2.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义组织架构数据对象
 */

public class OUBean extends Selectable implements Serializable {
    public String ouguid;        //部门ID
    public String ouname;      //部门名称
    public String haschildou;    //是否还有下级部门
    public String haschilduser;  //当前组织节点是否有人员
    public String parentouguid;  //父部门ouguid
    public String dimensiongguid;//组织维度
    public String usercount;     //子树总人数
    public String ismyou;
    public String title;
    public String ordernum;
    public String fullouname;
    public boolean isNeedGetDataFromInterent;


    /**
     * Both lists start empty rather than null, which lets calcuUserCount iterate them directly.
     */
    public List<UserBean> userlist = new ArrayList<>();
    public List<OUBean> oulist = new ArrayList<>();

    public OUBean() {
    }

    /**
     * Writes into the argument, not this object. The two lists are shared by reference, so adding
     * to clone.userlist also changes this.userlist. dimensiongguid, ismyou, title, ordernum,
     * fullouname and isNeedGetDataFromInterent are not copied.
     */
    public void copy(OUBean clone) {
        super.copy(clone);
        clone.ouguid = this.ouguid;
        clone.ouname = this.ouname;
        clone.haschildou = this.haschildou;
        clone.haschilduser = this.haschilduser;
        clone.parentouguid = this.parentouguid;
        clone.usercount = this.usercount;
        clone.oulist = this.oulist;
        clone.userlist = this.userlist;
    }

    /**
     * The row of the offline directory's Frame_OU table (ContactDao.saveOus).
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("OuGuid", ouguid);
        cv.put("FullOuName", fullouname);
        cv.put("OuName", ouname);
        cv.put("ParentOuGuid", parentouguid);
        cv.put("HasChildUser", haschilduser);
        cv.put("HasChildOu", haschildou);
        cv.put("OrderNum", ordernum);
        cv.put("UserCount", usercount);
        return cv;
    }

    /**
     * Example: usercount "12" gives 12. If usercount is null, and the node has 2 users plus one
     * child holding 3 users, the result comes from calcuUserCount and is 5.
     */
    public int getUserCount() {
        if (!TextUtils.isEmpty(usercount) && StringUtils.isNumeric(usercount)) {
            return StringUtils.toInt(usercount);
        }
        return calcuUserCount();
    }

    /**
     * Recursively sums userlist sizes down the loaded subtree; the children's usercount strings
     * are ignored, so unloaded branches add nothing.
     */
    public int calcuUserCount() {
        if (oulist.size() == 0) {
            return userlist.size();
        }
        int count = userlist.size();
        for (OUBean ouBean : oulist) {
            count += ouBean.calcuUserCount();
        }
        return count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OUBean)) {
            return false;
        }
        OUBean ouBean = (OUBean) o;
        // The ouguid must match, with two null ids counting as equal. The names then decide only
        // when both are non-empty.
        if (!TextUtils.equals(ouguid, ouBean.ouguid)) {
            return false;
        }
        if (!TextUtils.isEmpty(ouname) && !TextUtils.isEmpty(ouBean.ouname)) {
            return TextUtils.equals(ouname, ouBean.ouname);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal nodes always share ouguid; a null or empty id hashes
        // to 961.
        int result = 31 * 31 + (TextUtils.isEmpty(ouguid) ? 0 : ouguid.hashCode());
        return result;
    }
}
