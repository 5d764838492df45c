package com.quaralia.ejs.midevik.view;

import com.quaralia.ejs.view.EJSWebLoader;

/**
 * 小程序卡片调试页面：以普通 EJS 页面打开调试卡片的地址
 */
public class Epth5CardDebugActivity extends EJSWebLoader {
}
