package cn.com.torromex.sdk.msk.module;

/**
 * 用户证书信息
 */
public class UserCertsModle {
}
