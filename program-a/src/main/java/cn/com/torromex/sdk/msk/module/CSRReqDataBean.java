/*
 * Carries a certificate application's fields plus a CSR string and turns them into the forms a
 * request needs: a concatenated signature source, a Gson JsonObject and a String map. The
 * constructor copies the applicant fields from an ApplyCertModle, and setCsr must be called
 * afterwards to fill the CSR. The certType and paperType fields must be non-null before any output
 * method runs, because each output method dereferences them for their display names.
 */
package cn.com.torromex.sdk.msk.module;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * CSR
 */
public class CSRReqDataBean extends ApplyCertModle {
    private String csr;

    @Override
    public String toString() {
        return "CSRReqDataBean{" +
                "csr='" + csr + '\'' +
                ", certType=" + certType +
                ", paperType=" + paperType +
                ", paperNo='" + paperNo + '\'' +
                ", commonName='" + commonName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", organizationalName='" + organizationalName + '\'' +
                '}';
    }

    /**
     * The CSR is not copied, so the new bean's csr stays null until setCsr is called.
     */
    public CSRReqDataBean(ApplyCertModle certReq) {
        certType = certReq.getCertType();
        commonName = certReq.getCommonName();
        organizationalName = certReq.getOrganizationalName();
        paperNo = certReq.getPaperNo();
        paperType = certReq.getPaperType();
        phoneNumber = certReq.getPhoneNumber();
    }

    /**
     * Concatenates the fields in a fixed order with no separators and appends accountNo last, so
     * reordering the appends changes the signed text. A null String field is appended as the text
     * null.
     */
    public String getSignatureSource(String accountNo) {
        StringBuilder signData = new StringBuilder();
        signData.append(certType.getCertName()).append(commonName).append(csr)
                .append(organizationalName).append(paperNo).append(paperType.getTypeName())
                .append(phoneNumber).append(accountNo);
        String source = signData.toString();
        signData.delete(0,signData.length());
        return source;
    }

    public String getCsr() {
        return csr;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }

    /**
     * Uses the display names of certType and paperType rather than enum constant names;
     * addProperty with a null string stores a JSON null.
     */
    public JsonObject toJsonRequest() {
        JsonObject values = new JsonObject();

        values.addProperty("certType",certType.getCertName());
        values.addProperty("paperType",paperType.getTypeName());
        values.addProperty("paperNo",paperNo);
        values.addProperty("commonName",commonName);
        values.addProperty("phoneNumber",phoneNumber);
        values.addProperty("organizationalName",organizationalName);
        values.addProperty("csr",csr);

        return values;
    }

    /**
     * Holds the same keys and values as toJsonRequest, but as a HashMap; null fields are kept as
     * null map values.
     */
    public Map<String,String> toMapRequest() {
        Map<String,String> valuesMap = new HashMap<>();

        valuesMap.put("certType",certType.getCertName());
        valuesMap.put("paperType",paperType.getTypeName());
        valuesMap.put("paperNo",paperNo);
        valuesMap.put("commonName",commonName);
        valuesMap.put("phoneNumber",phoneNumber);
        valuesMap.put("organizationalName",organizationalName);
        valuesMap.put("csr",csr);

        return valuesMap;
    }

}
