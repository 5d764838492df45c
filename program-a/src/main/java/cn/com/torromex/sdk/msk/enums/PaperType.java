/*
 * Identity document types, each with a display name used in requests.
 */
package cn.com.torromex.sdk.msk.enums;

public enum PaperType {
    ID_CARD("个人身份证");

    String typeName;

    PaperType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
