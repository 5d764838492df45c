/*
 * Serializable report type made of a name and a list of Report entries. Reports are added by
 * changing the list returned by getReports, since there is no setter or add method. Report is
 * serializable as well, which TopicListFragment relies on when it puts the whole type into
 * fragment arguments.
 */
package com.belrebex.qoffice.biz.reportform.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报表类型（专题）及其下的报表
 */
public class ReportTypeVo implements Serializable {
    private String typeName;
    /**
     * Initialised here and never reassigned, so getReports never returns null and a new instance
     * starts with no reports.
     */
    private List<Report> reports = new ArrayList<>();

    public ReportTypeVo(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<Report> getReports() {
        return reports;
    }

    /**
     * 列表中的一张报表
     */
    public static class Report implements Serializable {
        public final long id;
        public final String title;

        public Report(long id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
