/*
 * Lists the user's bookings in progress in the current organisation as plain text rows built in
 * code, each showing start and end time. getData fetches them, showBooks rebuilds the rows, and a
 * long press on a row cancels that booking and then fetches again without a loading indicator.
 * Requests are tied to the base fragment's mCompositeSubscription.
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
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.List;

/**
 * My bookings in progress (argument "type" 1); a long press cancels one.
 */
public class FragmentBookList extends MBaseFragment {

    private LinearLayout mList;
    private TextView mEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_simple_list, container, false);
        mList = view.findViewById(R.id.room_simple_list);
        mEmpty = view.findViewById(R.id.room_simple_empty);
        // The first fetch shows no loading indicator.
        getData(false);
        return view;
    }

    public void getData(boolean isNeedLoading) {
        // The indicator is shown only on request, and onFinish hides it under the same flag, so
        // each show is paired with a hide.
        if (isNeedLoading) {
            showLoading();
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        mCompositeSubscription.add(ServiceManager.getInstance().getRoomManager().getBookingListInProgress(orgId)
                .compose(TransformUtils.schedule())
                .subscribeWith(new CommonSubscriber2<List<BookRoomVo>>() {
                    @Override
                    public void onSuccess(List<BookRoomVo> books) {
                        showBooks(books);
                    }

                    @Override
                    public void onException(ApiException exception) {
                        FragmentBookList.this.onException(exception);
                    }

                    @Override
                    public void onFinish() {
                        if (isNeedLoading) {
                            hideLoading();
                        }
                    }
                }));
    }

    private void showBooks(List<BookRoomVo> books) {
        // Returns early while the views have not been found yet.
        if (mList == null) {
            return;
        }
        // Old rows are dropped first, so each fetch redraws the whole list rather than appending
        // to it.
        mList.removeAllViews();
        mEmpty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        for (BookRoomVo book : books) {
            TextView item = new TextView(getActivity());
            // Start and end go through two different TimeUtils formatters and are joined by a
            // hyphen.
            item.setText(TimeUtils.formatToMinute(book.getStartTime()) + "-" + TimeUtils.getHourAndMin(book.getEndTime()));
            item.setOnLongClickListener(v -> {
                cancel(book);
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            mList.addView(item);
        }
    }

    private void cancel(BookRoomVo book) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // On success the list is fetched again without the loading indicator; any failure shows
        // one fixed cancel-failure toast, whatever its cause.
        mCompositeSubscription.add(ServiceManager.getInstance().getRoomManager().cancelBook(orgId, book.getId())
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> getData(false), throwable -> toast(R.string.meeting_room_cancel_fail)));
    }
}
