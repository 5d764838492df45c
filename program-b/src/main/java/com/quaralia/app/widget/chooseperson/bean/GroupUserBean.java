/*
 * Represents one member of a group as a selectable item and converts it on demand into a UserBean.
 * That UserBean is built once and cached. Two members are equal when every id or name present on
 * both sides matches and at least one of objectguid or sequenceid was compared.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class GroupUserBean extends Selectable implements Serializable {
    public String objectguid;
    public String objectname;
    public String sequenceid;
    public String photourl;
    public String title;
    public String ouguid;
    public String ouname;
    public String baseouname;
    public String ordernumber;
    public String src;
    public String backgroundcolor;
    public Boolean photoexist;
    public String groupguid;

    /**
     * Cache filled by convert2UserBean; getUserBean returns null until that method has run.
     */
    public UserBean userBean = null;

    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * Builds the UserBean on the first call only and returns the same instance afterwards, so
     * later changes to this bean, including selected, do not reach it. objectguid maps to userguid
     * and objectname to username; groupguid, ordernumber and loginid are not set.
     */
    public UserBean convert2UserBean() {
        if (userBean == null) {
            userBean = new UserBean();
            userBean.userguid = this.objectguid;
            userBean.sequenceid = this.sequenceid;
            userBean.photourl = this.photourl;
            userBean.username = this.objectname;
            userBean.ouguid = this.ouguid;
            userBean.title = this.title;
            userBean.ouname = this.ouname;
            userBean.baseouname = this.baseouname;
            userBean.selected = this.selected;
            userBean.canSelect = this.canSelect;
            userBean.backgroundcolor = this.backgroundcolor;
            userBean.src = this.src;
            userBean.photoexist = this.photoexist;
        }
        return userBean;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GroupUserBean)) {
            return false;
        }
        GroupUserBean userBean = (GroupUserBean) o;

        boolean isEquals = true;             //两个对象是否一致
        boolean userguidValid = false;
        boolean sequenJudge = false;

        // A field takes part in the comparison only when it is non-empty on both sides; a field
        // missing on one side is skipped rather than counted as a mismatch.
        if (!TextUtils.isEmpty(objectguid) && !TextUtils.isEmpty(userBean.objectguid)) {
            userguidValid = true;
            isEquals = TextUtils.equals(objectguid, userBean.objectguid);
        }
        if (!TextUtils.isEmpty(sequenceid) && !TextUtils.isEmpty(userBean.sequenceid)) {
            sequenJudge = true;
            isEquals = isEquals && TextUtils.equals(sequenceid, userBean.sequenceid);
        }
        if (!TextUtils.isEmpty(ouguid) && !TextUtils.isEmpty(userBean.ouguid)) {
            isEquals = isEquals && TextUtils.equals(ouguid, userBean.ouguid);
        }
        if (!TextUtils.isEmpty(objectname) && !TextUtils.isEmpty(userBean.objectname)) {
            isEquals = isEquals && TextUtils.equals(objectname, userBean.objectname);
        }

        // Example: both have objectguid "a" and only one has a sequenceid, so equals is true. If
        // only ouguid and objectname match, equals is false, because neither id flag was set.
        return isEquals && (userguidValid || sequenJudge);
    }

    @Override
    public int hashCode() {

        // equals matches on whichever id both sides have, so no single field gives a hash
        // consistent with it; all beans share one hash.
        int result = 31 * 31;

        return result;
    }
}
