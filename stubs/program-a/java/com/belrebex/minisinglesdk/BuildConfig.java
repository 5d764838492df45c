// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk;

/**
 * 小程序 SDK 的构建配置
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
