/*
 * Represents one person in the organisation tree as a selectable item. copy duplicates every field
 * into another bean. getUsername falls back from username to displayname. Equality compares only
 * ids and names present on both sides, and a constant hash keeps hashed sets consistent with that.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 自定义组织架构人员对象
 */

public class UserBean extends Selectable implements Serializable {
    public String userguid;        //用户ID
    public String username;      //用户名称
    public String sequenceid;
    public String displayname;    //显示名（用户名可能为空）
    public String photourl;      //头像url
    public String title;         //职务
    public String baseouname;
    public String ouguid;        //所属部门ID
    public String ouname;        //所属部门名称
    public String src;
    public String backgroundcolor;
    public Boolean photoexist;
    public String loginid;

    public UserBean() {

    }

    /**
     * Copies all fields declared here, plus selected and canSelect through Selectable.copy, into
     * the argument.
     */
    public void copy(UserBean clone) {
        super.copy(clone);
        clone.userguid = this.userguid;
        clone.username = this.username;
        clone.sequenceid = this.sequenceid;
        clone.displayname = this.displayname;
        clone.photourl = this.photourl;
        clone.title = this.title;
        clone.baseouname = this.baseouname;
        clone.ouguid = this.ouguid;
        clone.ouname = this.ouname;
        clone.src = this.src;
        clone.backgroundcolor = this.backgroundcolor;
        clone.photoexist = this.photoexist;
        clone.loginid = this.loginid;
    }

    /**
     * Never returns null: it uses username, then displayname, and otherwise the empty string.
     */
    public String getUsername() {
        String name = this.username;
        if (TextUtils.isEmpty(name)) {
            name = this.displayname;
        }
        return TextUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserBean)) {
            return false;
        }
        UserBean userBean = (UserBean) o;

        boolean isEquals = true;             //两个对象是否一致
        boolean userguidValid = false;
        boolean sequenJudge = false;

        // Each check runs only when both sides have the value, so a field missing on one side does
        // not cause a mismatch.
        if (!TextUtils.isEmpty(userguid) && !TextUtils.isEmpty(userBean.userguid)) {
            userguidValid = true;
            isEquals = TextUtils.equals(userguid, userBean.userguid);
        }
        if (!TextUtils.isEmpty(sequenceid) && !TextUtils.isEmpty(userBean.sequenceid)) {
            sequenJudge = true;
            isEquals = isEquals && TextUtils.equals(sequenceid, userBean.sequenceid);
        }
        if (!TextUtils.isEmpty(ouguid) && !TextUtils.isEmpty(userBean.ouguid)) {
            isEquals = isEquals && TextUtils.equals(ouguid, userBean.ouguid);
        }
        // Compares the resolved names, so one bean's username can match the other's displayname.
        if (!TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(userBean.getUsername())) {
            isEquals = isEquals && TextUtils.equals(getUsername(), userBean.getUsername());
        }

        // Requires that userguid or sequenceid was compared. Example: two beans with only matching
        // ouguid and name are not equal.
        return isEquals && (userguidValid || sequenJudge);
    }

    @Override
    public int hashCode() {

        // equals() skips fields missing on either side, so no single field is shared by all equal
        // beans; a constant hash keeps equal beans in the same bucket for the LinkedHashSet
        // selections.
        int result = 31 * 31;

        return result;
    }
}
