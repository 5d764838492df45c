// Part of the stand-in for the MSK certificate SDK (its own classes are not in the tree; no registry serves them).
package cn.com.torromex.sdk.msk.module;

/**
 * 用户证书信息
 */
public class UserCertsModle {
}
