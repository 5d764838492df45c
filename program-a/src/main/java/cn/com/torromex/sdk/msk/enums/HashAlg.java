/*
 * Names the single hash algorithm option, SM3.
 */
package cn.com.torromex.sdk.msk.enums;

public enum HashAlg {
    SM3 // 只使用SM3算法
}
