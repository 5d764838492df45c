package com.quaralia.ejs.midevik.view;

import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;

/**
 * 小程序卡片调试页面：调试卡片（h5://appid.debug/…?type=card）在小程序容器中打开：
 * 取得调试版小程序包，加载卡片页面
 */
public class Epth5CardDebugActivity extends Epth5AppletsWebLoader {
}
