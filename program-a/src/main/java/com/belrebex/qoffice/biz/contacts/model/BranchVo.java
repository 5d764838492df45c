/*
 * Department value object that converts between three forms: the local database Department entity,
 * network org and department objects, and a Parcel. Identity is the pair orgId and departmentId,
 * and equals, hashCode, getTag and getSelectId all depend only on these two fields. parentIds
 * holds ancestor ids as a comma-separated string, and the getters parse it. The Parcel form
 * carries ten fields. isFrequent and type are not written to it, so after unparceling they hold
 * their default values.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.belrebex.base.core.db.generator.Department;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgBaseInfo;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.Selectable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     summary: 部门对象
 * </pre>
 */
public class BranchVo implements Parcelable, Serializable, IBranchVo, Selectable {


    @Expose
    public long orgId;
    @Expose
    public long departmentId;
    @Expose
    public String name;

    public String description;

    @Expose
    public long parentId;

    public int sequence;

    /**
     * Ancestor department ids joined by commas, for example "1,5,12".
     */
    @Expose
    public String parentIds;

    public long userCounts;

    public String orgName;

    public long version;

    /**
     * Not set by any of the shown converters. Keeps false unless assigned directly.
     */
    public boolean isFrequent = false;

    /**
     * Defaults to 0. Only the database and network converters copy a value into it.
     */
    public int type = 0;

    public BranchVo() {
    }

    public BranchVo(long orgId, long departmentId, String name) {
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.name = name;
    }



    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one place requires the same change in the other.
     */
    protected BranchVo(Parcel in) {
        orgId = in.readLong();
        departmentId = in.readLong();
        name = in.readString();
        description = in.readString();
        parentId = in.readLong();
        sequence = in.readInt();
        parentIds = in.readString();
        userCounts = in.readLong();
        orgName = in.readString();
        version = in.readLong();
    }

    /**
     * Returns null when parentIds is null or empty. Otherwise splits on commas, so "1,5,12"
     * becomes ["1","5","12"]. A doubled comma leaves an empty element in the middle of the result.
     */
    public String[] getParents() {
        if (TextUtils.isEmpty(parentIds)) {
            return null;
        }
        return parentIds.split(",");
    }

    /**
     * Never returns null. Empty segments are skipped, so "3,,7" becomes [3, 7]. A segment that is
     * not numeric throws NumberFormatException.
     */
    public List<Long> getParentIdList() {
        List<Long> ids = new ArrayList<>();
        String[] idStrs = getParents();
        if (idStrs != null && idStrs.length > 0) {
            for (String s : idStrs) {
                if (!TextUtils.isEmpty(s)) {
                    ids.add(Long.valueOf(Long.valueOf(s)));
                }
            }
        }
        return ids;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orgId);
        dest.writeLong(departmentId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(parentId);
        dest.writeInt(sequence);
        dest.writeString(parentIds);
        dest.writeLong(userCounts);
        dest.writeString(orgName);
        dest.writeLong(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<BranchVo> CREATOR = new Creator<BranchVo>() {
        @Override
        public BranchVo createFromParcel(Parcel in) {
            return new BranchVo(in);
        }

        @Override
        public BranchVo[] newArray(int size) {
            return new BranchVo[size];
        }
    };

    /**
     * Copies every persisted column, including type, and returns this so calls can be chained.
     * isFrequent is left unchanged.
     */
    public BranchVo setFromDb(Department department) {
        name = department.getName();
        orgId = department.getOrgId();
        departmentId = department.getDepartmentId();
        description = department.getDescription();
        parentId = department.getParentId();
        sequence = department.getSequence();
        parentIds = department.getParentIds();
        userCounts = department.getUserCounts();
        orgName = department.getOrgName();
        version = department.getVersion();
        type = department.getType();

        return this;
    }

    /**
     * Builds a new entity from the same fields setFromDb reads, so a round trip through both
     * methods keeps them.
     */
    public Department getFromDb() {
        Department department = new Department();
        department.setName(name);
        department.setDescription(description);
        department.setOrgId(orgId);
        department.setDepartmentId(departmentId);
        department.setParentId(parentId);
        department.setParentIds(parentIds);
        department.setSequence(sequence);
        department.setUserCounts(userCounts);
        department.setOrgName(orgName);
        department.setVersion(version);
        department.setType(type);

        return department;
    }

    /**
     * Org id and org name come from the org object, and everything else comes from the department
     * object. The department's descript value is stored as description.
     */
    public void setFromNet(OrgVo orgVo, DepartmentVo departmentVo) {
        orgId = orgVo.getId();
        orgName = orgVo.getName();
        departmentId = departmentVo.getId();
        description = departmentVo.getDescript();
        name = departmentVo.getName();
        parentId = departmentVo.getParentId();
        parentIds = departmentVo.getParentIds();
        sequence = departmentVo.getSequence();
        userCounts = departmentVo.getUserCounts();
        version = departmentVo.getVersion();
        type = departmentVo.getType();

    }

    /**
     * Same mapping as the OrgVo overload, but the org side comes from an OrgBaseInfo.
     */
    public void setFromNet(OrgBaseInfo orgVo, DepartmentVo departmentVo) {
        orgId = orgVo.getId();
        orgName = orgVo.getName();
        departmentId = departmentVo.getId();
        description = departmentVo.getDescript();
        name = departmentVo.getName();
        parentId = departmentVo.getParentId();
        parentIds = departmentVo.getParentIds();
        sequence = departmentVo.getSequence();
        userCounts = departmentVo.getUserCounts();
        version = departmentVo.getVersion();
        type = departmentVo.getType();

    }



    @Override
    public String getTag() {
        // Joins the two ids with a hyphen. orgId 3 and departmentId 7 give "3-7".
        return orgId + "-" + departmentId;
    }

    @Override
    public long getDepartmentId() {
        return departmentId;
    }

    @Override
    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getOrgId() {
        return orgId;
    }

    @Override
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }



    /**
     * Equality depends only on orgId and departmentId. hashCode uses the same two fields, so
     * equal instances hash alike in hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BranchVo) {
            BranchVo vo = (BranchVo) o;
            return vo.orgId == orgId && vo.departmentId == departmentId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low halves the same way Long.hashCode does, then combines
        // them. orgId 3 and departmentId 7 give 31*3+7 = 100.
        return 31 * (int) (orgId ^ (orgId >>> 32)) + (int) (departmentId ^ (departmentId >>> 32));
    }

    @Override
    public String getSelectId() {
        // Uses an underscore instead of getTag's hyphen, so the same department gives "3_7" here.
        return String.valueOf(orgId + "_" + departmentId);
    }

    @Override
    public String getSelectType() {
        return "branch";
    }
}
