package com.belrebex.qoffice.biz.main.fragment;

import com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment;

/**
 * The "my" page of the main screen's portal drawer: the same page as the 我的 tab.
 */
public class DrawerMyFragment extends MyselfFragment {
}
