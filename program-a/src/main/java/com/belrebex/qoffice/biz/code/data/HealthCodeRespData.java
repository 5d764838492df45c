/*
 * Mutable holder for one health code record: sixteen private fields, each with a plain getter and
 * setter and nothing else, so every value comes out exactly as it was put in.
 */
package com.belrebex.qoffice.biz.code.data;

/**
 * 健康码（OneCodeMapper 从 HealthCodeRes 复制）
 */
public class HealthCodeRespData {

    private String ehealthCode;
    /**
     * The image and its type are kept as strings; nothing here decodes or checks them, so a reader
     * must interpret the two together.
     */
    private String qrImage;
    private String imageType;
    private int status;
    private String idNo;
    private String name;
    private String idType;
    private String cellphone;
    /**
     * The refresh time stays a String and is never parsed here, so comparing or formatting it is
     * left to the reader.
     */
    private String refreshTime;
    /**
     * riskLevel, isHave and status are primitive ints, so an unset value reads as 0 and cannot be
     * told apart from a real 0.
     */
    private int riskLevel;
    private int isHave;
    /**
     * From logoUrl down, the five display fields have the same names and types as in CodeRespData,
     * so both holders carry the same display settings; nothing links the two classes, and each is
     * filled and read separately.
     */
    private String logoUrl;
    private int refresh;
    private int userDisplay;
    private int desensitization;
    private int viewDesensitization;

    public String getEhealthCode() {
        return ehealthCode;
    }

    public void setEhealthCode(String ehealthCode) {
        this.ehealthCode = ehealthCode;
    }

    public String getQrImage() {
        return qrImage;
    }

    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public int getIsHave() {
        return isHave;
    }

    public void setIsHave(int isHave) {
        this.isHave = isHave;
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
}
