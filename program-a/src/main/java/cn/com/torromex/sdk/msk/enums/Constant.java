/*
 * Declares an enum with no constants, so it has no values.
 */
package cn.com.torromex.sdk.msk.enums;

public enum  Constant {
    ;
}
