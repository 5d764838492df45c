/*
 * Lists the shares the org offers and opens each one's file list. The view is a scrolling vertical
 * list built in code, and the data is fetched again each time the fragment resumes.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.clouddisk.adapter.DiskFileRows;
import com.belrebex.qoffice.biz.clouddisk.data.CloudDiskManagerImpl;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;

/**
 * 共享文件列表（主界面页签 1/6）：我所在的共享空间，点击打开空间的文件
 */
public class ShareFileListFragment extends BaseFragment {

    private LinearLayout mList;

    public static ShareFileListFragment newInstance(long orgId) {
        ShareFileListFragment fragment = new ShareFileListFragment();
        Bundle args = new Bundle();
        args.putLong("orgId", orgId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file: a ScrollView wraps one vertical LinearLayout that holds the rows.
        ScrollView scroll = new ScrollView(getContext());
        mList = new LinearLayout(getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume means that returning from a share's file list refreshes this list. A
        // missing or zero orgId argument falls back to the account's current org.
        long orgId = getArguments() != null && getArguments().getLong("orgId") != 0
                ? getArguments().getLong("orgId") : AccountManager.getInstance().getCurrentOrgId();
        // A tapped share opens FileListActivity at its top folder (0), with the share's name as
        // the title and its shareId and shareType.
        mCompositeSubscription.add(new CloudDiskManagerImpl().getShareList(orgId)
                .compose(TransformUtils.schedule())
                .subscribe(shares -> DiskFileRows.show(mList, shares,
                        share -> FileListActivity.start(getActivity(), share.name, orgId, 0, share.shareId, share.shareType)),
                        throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(getContext(), msg))));
    }
}
