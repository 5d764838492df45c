package com.belrebex.qoffice.biz.homepage.fragment;

import com.belrebex.core.common.CommonWebviewFragment;

/**
 * H5门户（菜单类型3），页面地址在参数 url 中
 */
public class PortalWebFragment extends CommonWebviewFragment {
}
