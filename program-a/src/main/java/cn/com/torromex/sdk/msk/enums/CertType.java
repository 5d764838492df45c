/*
 * Lists three certificate kinds, each carrying a display name returned by getCertName.
 */
package cn.com.torromex.sdk.msk.enums;

/**
 * 证书类型
 *
 */
public enum CertType {
    PAIR_CERT("双证书"),
    SINGLE_CERT("单证书"),
    DEVICE_CERT("设备证书");

    String name;
    CertType(String name) {
        this.name = name;
    }

    public String getCertName(){
        return this.name;
    }
}
