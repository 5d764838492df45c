// Part of the stand-in for the MSK certificate SDK (its own classes are not in the tree; no registry serves them).
package cn.com.torromex.sdk.msk.module;

import cn.com.torromex.sdk.msk.enums.CertType;
import cn.com.torromex.sdk.msk.enums.PaperType;

/**
 * 证书申请信息
 */
public class ApplyCertModle {
    protected CertType certType;
    protected PaperType paperType;
    protected String paperNo;
    protected String commonName;
    protected String phoneNumber;
    protected String organizationalName;

    public CertType getCertType() {
        return certType;
    }

    public void setCertType(CertType certType) {
        this.certType = certType;
    }

    public PaperType getPaperType() {
        return paperType;
    }

    public void setPaperType(PaperType paperType) {
        this.paperType = paperType;
    }

    public String getPaperNo() {
        return paperNo;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getOrganizationalName() {
        return organizationalName;
    }
}
