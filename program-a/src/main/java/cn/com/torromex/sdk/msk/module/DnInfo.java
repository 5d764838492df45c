/*
 * Holds distinguished-name parts as separate strings and joins the non-empty ones into a
 * comma-separated DN string. Attributes are always emitted in the order CN, L, ST, O, OU, C,
 * STREET, whatever order the setters were called in.
 */
package cn.com.torromex.sdk.msk.module;

import android.util.Log;

import java.io.Serializable;

public class DnInfo implements Serializable {
    //示例 C=CN,L=北京,ST=北京,OU=测试,STREET=测试大街
    private final String separator = ",";
    private String CN;
    private String L;
    private String ST;
    private String O;
    private String OU;
    private String C;
    private String STREET;

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getL() {
        return L;
    }

    public void setL(String l) {
        L = l;
    }

    public String getST() {
        return ST;
    }

    public void setST(String ST) {
        this.ST = ST;
    }

    public String getO() {
        return O;
    }

    public void setO(String o) {
        O = o;
    }

    public String getOU() {
        return OU;
    }

    public void setOU(String OU) {
        this.OU = OU;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getSTREET() {
        return STREET;
    }

    public void setSTREET(String STREET) {
        this.STREET = STREET;
    }

    /**
     * Builds the DN from scratch on each call, so later setter changes show up in the next result.
     */
    public String toDnString() {
        StringBuilder res = new StringBuilder();

        // Null and empty values are skipped, and each kept value adds its own trailing separator.
        if(CN != null && !"".equals(CN)) {
            res.append("CN=").append(CN).append(separator);
        }
        if(L != null && !"".equals(L)) {
            res.append("L=").append(L).append(separator);
        }
        if(ST != null && !"".equals(ST)) {
            res.append("ST=").append(ST).append(separator);
        }
        if(O != null && !"".equals(O)) {
            res.append("O=").append(O).append(separator);
        }
        if(OU != null && !"".equals(OU)) {
            res.append("OU=").append(OU).append(separator);
        }
        if(C != null && !"".equals(C)) {
            res.append("C=").append(C).append(separator);
        }
        if(STREET != null && !"".equals(STREET)) {
            res.append("STREET=").append(STREET).append(separator);
        }
        String resStr = res.toString();
        // Drops the final comma; with only C=CN and ST=X set, the builder holds ST=X,C=CN, and the
        // result is ST=X,C=CN. When every field is empty, the string stays empty and nothing is
        // cut.
        if (resStr.length() > 0){ // 去除多余分隔符
            resStr = res.substring(0, res.length() - 1);
        }
        // Writes the result to the Android log at error level on every call before returning.
        Log.e("DN INFO STR", resStr);
        res.delete(0, res.length());

        return resStr;
    }
}
