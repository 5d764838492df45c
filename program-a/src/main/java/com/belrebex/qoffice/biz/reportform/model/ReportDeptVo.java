/*
 * Serializable, read-only holder of a department's id, its name and its report types. The
 * constructor stores the list as given, without copying or checking it, so a null list comes back
 * as null from getTypeList.
 */
package com.belrebex.qoffice.biz.reportform.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发布报表的部门及其报表类型
 */
public class ReportDeptVo implements Serializable {
    private long deptId;
    private String deptName;
    private List<ReportTypeVo> typeList;

    public ReportDeptVo(long deptId, String deptName, List<ReportTypeVo> typeList) {
        this.deptId = deptId;
        this.deptName = deptName;
        this.typeList = typeList;
    }

    public long getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<ReportTypeVo> getTypeList() {
        return typeList;
    }
}
