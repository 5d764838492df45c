/*
 * Fetches the current organisation's approvals in progress when its view is created, and again
 * whenever getData is called, then updates an empty-state text from the result. The request is
 * added to the base fragment's mCompositeSubscription, and failures go to the fragment's own
 * onException.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.exception.ApiException;
import com.belrebex.base.core.utils.CommonSubscriber2;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Bookings waiting for this user's approval (argument "type" 2).
 */
public class FragmentApproveList extends MBaseFragment {

    private LinearLayout mList;
    private TextView mEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_simple_list, container, false);
        mList = view.findViewById(R.id.room_simple_list);
        mEmpty = view.findViewById(R.id.room_simple_empty);
        // Called only after both views are found, because onSuccess reads mList and mEmpty.
        getData();
        return view;
    }

    public void getData() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // The organisation is read at call time, so each fetch follows the user's current
        // organisation.
        mCompositeSubscription.add(ServiceManager.getInstance().getRoomManager().getApproveListInProgress(orgId)
                .compose(TransformUtils.schedule())
                .subscribeWith(new CommonSubscriber2<List<BookingApproval>>() {
                    @Override
                    public void onSuccess(List<BookingApproval> approvals) {
                        // mList is null until onCreateView has found the views, and a result
                        // arriving before then is dropped.
                        if (mList == null) {
                            return;
                        }
                        // Old rows are removed, and the empty text is visible exactly when the
                        // result holds no approvals.
                        mList.removeAllViews();
                        mEmpty.setVisibility(approvals.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onException(ApiException exception) {
                        // Qualified so that the fragment's onException is called; the plain name
                        // inside the subscriber would call this method itself.
                        FragmentApproveList.this.onException(exception);
                    }
                }));
    }
}
