// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;

import java.util.Stack;

/**
 * 当前在前台的小程序的页面栈（MiniAppSingleManager 在小程序页创建和恢复时把自己的栈放在这里）
 */
public class MiniStackManager {
    public static Stack<BaseMiniWebviewFragment> mCurrentStack = new Stack<>();
}
