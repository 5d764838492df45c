package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;

/**
 * <pre>
 *     summary: 企业对象
 * </pre>
 */
public class OrganizationVo implements Serializable {

    public long id;

    public String name;

    public String pinyin;

    /**
     * 0 for an ordinary enterprise; 1 hides the advanced contacts view.
     */
    public int industryType;

    public boolean isShare;

    public boolean modifyInfo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
