// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

/**
 * 小程序 SDK 里的 MD5（下载文件按地址的 MD5 命名）
 */
public class Md5Util {

    public static String getStringMD5(String value) {
        return com.belrebex.component.util.Md5Util.getStringMD5(value);
    }
}
