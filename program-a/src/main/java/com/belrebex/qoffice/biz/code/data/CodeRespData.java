/*
 * Mutable holder for one code record: eleven private fields, each read and written through its own
 * getter and setter, with no checks, conversion or logic between them.
 */
package com.belrebex.qoffice.biz.code.data;

/**
 * 我的一码通（OneCodeMapper 从 CodeResponse 复制）
 */
public class CodeRespData {

    /**
     * Primitive fields start at 0 and String fields at null whenever the copy into this object
     * leaves them unset, so a flag of 0 and a flag never set read the same.
     */
    private long codeId;
    private int status;
    private String idCard;
    private String realName;
    /**
     * Strings are stored as given: no trimming, null check or format check happens here, so
     * readers must handle null and empty values themselves.
     */
    private String codeStr;
    private String logoUrl;
    private int refresh;
    private int userDisplay;
    private int desensitization;
    private int viewDesensitization;
    private int takeType;

    /**
     * Returned as a primitive long, so a missing id reads as 0 rather than null.
     */
    public long getCodeId() {
        return codeId;
    }

    public void setCodeId(long codeId) {
        this.codeId = codeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public int getUserDisplay() {
        return userDisplay;
    }

    public void setUserDisplay(int userDisplay) {
        this.userDisplay = userDisplay;
    }

    public int getDesensitization() {
        return desensitization;
    }

    public void setDesensitization(int desensitization) {
        this.desensitization = desensitization;
    }

    public int getViewDesensitization() {
        return viewDesensitization;
    }

    public void setViewDesensitization(int viewDesensitization) {
        this.viewDesensitization = viewDesensitization;
    }

    public int getTakeType() {
        return takeType;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }
}
