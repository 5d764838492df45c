package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import com.belrebex.base.core.BaseFragment;

/**
 * 共享文件列表（主界面页签 1/6）
 */
public class ShareFileListFragment extends BaseFragment {
}
