/*
 * Shows a paged list of meeting rooms for the current organisation on one chosen day, narrowed by
 * a date picker and a separate condition-filter screen. onCreate fixes the organisation, the room
 * source and the start of the day, and builds the filter list. onCreateView wires the adapter and
 * asks for the first page. Every load goes through getData, which refreshes the filter bar and
 * requests up to 20 rooms after a given last id. It passes the answer to onGetData, which merges
 * it into the shared roomVoList and switches the empty and filter views. Date picks, filter
 * results, scrolling to the end and room events all come back through getData: a lastId of 0
 * replaces the list, and any other value appends to it.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.exception.ApiException;
import com.belrebex.base.core.utils.CommonSubscriber2;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.filter.BaseFilterActivity;
import com.belrebex.qoffice.biz.filter.model.FilterData;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.OrderRoomActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomUtils;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomListAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.source.RoomManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the recycler's load-more listener and the adapter's action callback; of the adapter
 * callbacks, onClickSuspendItem and onClickMeetingRoom carry behaviour here.
 */
public class RoomListFragment extends MBaseFragment implements AutoLoadRecyclerView.LoadMoreListener, MeetingRoomListAdapter.MoreAction {

    public static final int REQUEST_ADD_ROOM = 1000;
    /**
     * onActivityResult matches this code to accept a new filter list from the filter screen.
     */
    public static final int REQUEST_FILTER = 1001;
    @BindView(com.belrebex.push.R.id.help_iv)
    FontIcon helpIv;
    @BindView(sansec.saas.R.id.title)
    TextView title;
    @BindView(com.belrebex.base.R.id.empty_view)
    StandardEmptyView emptyView;
    @BindView(R.id.title_btn)
    TextView titleBtn;
    @BindView(R.id.room_list)
    AutoLoadRecyclerView roomList;

    @BindView(R.id.date_filter_tv)
    TextView dateFilterTv;
    @BindView(R.id.date_filter_fi)
    FontIcon dateFilterFi;
    @BindView(R.id.date_filter_layout)
    LinearLayout dateFilterLayout;
    @BindView(R.id.condition_filter_tv)
    TextView conditionFilterTv;
    @BindView(R.id.condition_filter_fi)
    FontIcon conditionFilterFi;
    @BindView(R.id.condition_filter_layout)
    LinearLayout conditionFilterLayout;
    @BindView(R.id.filter_layout)
    LinearLayout filterLayout;

    Unbinder unbinder;
    private RoomManager manager;
    private long orgId;
    private MeetingRoomListAdapter roomAdapter;
    /**
     * Start of the day whose rooms are listed, in the same millisecond units as getNowTime; it
     * holds -1 only until onCreate sets it.
     */
    private long selectTime = -1;

    /**
     * The adapter holds this same list instance, so onGetData changes it in place and then
     * notifies the adapter rather than replacing it.
     */
    private List<RoomVo> roomVoList = new ArrayList<>();

    /**
     * Built in onCreate from the day start and later replaced whole by the filter screen's result;
     * getData, updateEmptyUI and updateFilterUI all read it.
     */
    private List<FilterData> mFilterDataList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgId = AccountManager.getInstance().getCurrentOrgId();
        manager = ServiceManager.getInstance().getRoomManager();
        // Truncates the account's current time to the start of its day, so the first load lists
        // today's rooms; the same value seeds the default filter below.
        selectTime = TimeUtils.theDayBeginning(AccountManager.getInstance().getNowTime());

        mFilterDataList = RoomUtils.generateFilter(getActivity(), selectTime);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_index, null);
        unbinder = ButterKnife.bind(this, view);
        // while the list shows, a room added or deleted (EventRoom) reloads it
        EventBus.getDefault().register(this);

        // The adapter must exist before getData runs, because getData pushes selectTime into it on
        // every load.
        roomAdapter = new MeetingRoomListAdapter(getActivity(), roomVoList, this, 1);
        roomAdapter.setSelecttime(selectTime);
        roomList.setLoadMoreListener(this);
        roomList.setAdapter(roomAdapter);
        roomList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the adapter whether scrolling is in progress: pause(true) while the list is
        // dragged or settling, and pause(false) once it is idle.
        roomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    roomAdapter.pause(false);
                } else {
                    roomAdapter.pause(true);
                }
            }
        });
        updateRightUI();
        // The first page loads without the loading dialog; the date and filter paths pass true
        // instead.
        getData(0, false);

        return view;
    }

    private void updateRightUI() {
        // Admin statuses 2 and 3 show the manage button, which opens RoomManagerActivity; any
        // other status hides the button.
        int status = RoomUtils.getRoomAdminStatus(orgId);

        switch (status) {
            case 2:
            case 3:
                titleBtn.setText(R.string.room_manager);
                titleBtn.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        RoomManagerActivity.start(getActivity(), orgId);
                    }
                });
                break;
            default:
                titleBtn.setVisibility(View.GONE);
                titleBtn.setText(com.belrebex.base.R.string.connectmanager);
                titleBtn.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        RoomAdminManagerActivity.startActivity(getActivity(), orgId);
                    }
                });
                break;
        }
    }

    private void updateEmptyUI() {
        // Clears the content area first, so that each call rebuilds the empty state from nothing.
        emptyView.getContentView().removeAllViews();

        // With active filter conditions, the empty state says that nothing matched; otherwise the
        // subtitle is cleared and RoomUtils builds the organisation's own empty view.
        if (RoomUtils.hasFilterCondition(mFilterDataList)) {
            emptyView.setTitle(R.string.meeting_filter_room_empty_title);
            emptyView.setSubTitle(getString(R.string.meeting_filter_room_empty_subtitle));
        } else {
            emptyView.setSubTitle("");
            RoomUtils.buildEmptyView(getActivity(), orgId, emptyView, null);
        }

    }

    @OnClick({com.belrebex.push.R.id.help_iv, com.belrebex.push.R.id.back, R.id.date_filter_layout, R.id.condition_filter_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.push.R.id.help_iv:
                CommonWebViewActivity.startActivity(getActivity(), "https://help.example/FAQ/meeting.html");
                break;
            case com.belrebex.push.R.id.back:
                // getActivity can be null once the fragment is detached, so finish is called only
                // while it is attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.date_filter_layout:
                // The lambda parameter shadows the field: here selectTime is the picked day, and
                // this.selectTime is the day currently listed. A day before today is rejected with
                // a toast.
                TimePickerDialog mTimePickerDialog = new TimePickerDialog(getActivity(), selectTime -> {
                    if (TimeUtils.theDayBeginning(AccountManager.getInstance().getNowTime()) <= selectTime) {
                        // the filtered start time on the chosen day must not already be over
                        long[] times = RoomUtils.getBeginAndEndTime(mFilterDataList);
                        if (times[0] > 0) {
                            // min is the filtered start time's offset into its own day. For
                            // example, a 09:30 filter gives 9.5 hours, so picking a day is refused
                            // when now is later than that day's midnight plus 9.5 hours.
                            long min = times[0] - TimeUtils.theDayBeginning(times[0]);
                            if (AccountManager.getInstance().getNowTime() > selectTime + min) {
                                toast(R.string.meeting_room_order_time_rule);
                                return;
                            }
                        }
                        // Only once both checks pass are the field updated, the filter moved to
                        // the new day, and the first page reloaded with the loading dialog.
                        this.selectTime = selectTime;
                        RoomUtils.updateFilter(mFilterDataList, this.selectTime);
                        getData(0, true);
                    } else {
                        toast(getString(R.string.meeting_room_order_time_rule));
                    }
                }, "yyyy-MM-dd");
                mTimePickerDialog.show();
                // Preselects the day currently listed in the picker.
                mTimePickerDialog.setSelectedTime(selectTime);
                break;
            case R.id.condition_filter_layout:
                // Starting from the fragment makes the result arrive at this fragment's
                // onActivityResult under REQUEST_FILTER.
                BaseFilterActivity.startActivityFromFragment(this, mFilterDataList, REQUEST_FILTER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so room events stop reaching this fragment
        // once its views are gone; unbind then clears the bound view fields.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_FILTER is used. Its "result" extra replaces the whole
        // filter list, and the list then reloads from the first page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILTER) {
                mFilterDataList = (List<FilterData>) IntentWrapper.getExtra(data, "result");
                getData(0, true);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is keyed by the adapter's last id; no loading dialog is shown while it
        // loads.
        getData(roomAdapter.getLastId(), false);
    }

    /**
     * EventBus delivers each EventRoom on the main thread, and each one silently reloads the first
     * page.
     */
    public void onEventMainThread(EventRoom event) {
        getData(0, false);
    }

    @Override
    public void onAdd() {

    }

    @Override
    public void onClickItem(RoomVo vo) {

    }

    @Override
    public void onClickDel(RoomVo vo) {

    }

    @Override
    public void onClickEdit(RoomVo vo) {

    }

    @Override
    public void onSuspend(RoomVo vo) {

    }

    @Override
    public void onOpen(RoomVo vo) {

    }

    @Override
    public void onClickSuspendItem(RoomVo room) {
        RoomUtils.showSuspendDialog(getActivity(), room);
    }

    @Override
    public void onClickMeetingRoom(RoomVo roomVo) {
        // Opens the booking screen with the listed day, so it starts on the same date the user is
        // browsing.
        OrderRoomActivity.startOrderMeetForResult(getActivity(), roomVo, selectTime, 11111);
    }


    /**
     * A lastId of 0 means a fresh first page, so the list is cleared before the sorted batch is
     * appended. Any other id appends to what is already shown.
     */
    final void onGetData(long lastId, List<RoomVo> roomVos2) {
        if (lastId == 0) {
            roomVoList.clear();
        }
        if (CollectionsUtil.isNotEmpty(roomVos2)) {
            RoomUtils.sort(roomVos2);
            roomVoList.addAll(roomVos2);
        }
        // Passes true when the batch is empty or shorter than the page size of 20, and false on a
        // full page. For example, 20 rooms give false and 12 rooms give true.
        roomList.setLoading(CollectionsUtil.isEmpty(roomVos2) || roomVos2.size() < 20);
        roomAdapter.notifyDataSetChanged();

        // The empty view is shown, and rebuilt, only when the merged list has no rooms at all.
        if (!CollectionsUtil.isEmpty(roomVoList)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            updateEmptyUI();
        }

        // The filter bar is hidden only when the list is empty and no condition is active, so a
        // filtered search that finds nothing still leaves the filters within reach.
        if (CollectionsUtil.isEmpty(roomVoList)) {
            if (RoomUtils.hasFilterCondition(mFilterDataList)) {
                filterLayout.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateFilterUI() {
        // The label gets a suffix when selectTime falls on the same day as now, now plus one day,
        // or now plus two days, and is otherwise the plain month and day. One day is 24*60*60*1000
        // = 86,400,000 ms, and the doubled value of 172,800,000 still fits in an int.
        String time = TimeUtils.formatChineseMonthDay(selectTime);
        if (TimeUtils.isInSameDay(AccountManager.getInstance().getNowTime(), selectTime)) {
            dateFilterTv.setText(String.format("%s(今天)", time));
        } else if (TimeUtils.isInSameDay(AccountManager.getInstance().getNowTime() + 24 * 60 * 60 * 1000, selectTime)) {
            dateFilterTv.setText(String.format("%s(明天)", time));
        } else if (TimeUtils.isInSameDay(AccountManager.getInstance().getNowTime() + 24 * 60 * 60 * 1000 * 2, selectTime)) {
            dateFilterTv.setText(String.format("%s(后天)", time));
        } else {
            dateFilterTv.setText(time);
        }

        // The condition label and its icon use the brand colour while any condition is active, and
        // grey otherwise.
        if (RoomUtils.hasFilterCondition(mFilterDataList)) {
            conditionFilterTv.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_brand));
            conditionFilterFi.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_brand));
        } else {
            conditionFilterTv.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_gray5));
            conditionFilterFi.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_gray4));
        }

    }


    public void getData(long lastId, boolean isNeedLoading) {
        // The adapter and the filter labels are refreshed before each request, so they match the
        // day being fetched.
        roomAdapter.setSelecttime(selectTime);
        updateFilterUI();

        if (isNeedLoading) {
            showLoading();
        }

        // The request is added to mCompositeSubscription. Its condition combines the filter list
        // with selectTime, and it asks for 20 rooms after lastId.
        mCompositeSubscription.add(
                manager.getRoomList(orgId, lastId, 20, RoomUtils.getFilterCondition(mFilterDataList, selectTime))
                        .compose(TransformUtils.schedule())
                        .subscribeWith(new CommonSubscriber2<List<RoomVo>>() {
                            @Override
                            public void onSuccess(List<RoomVo> roomVos) {
                                onGetData(lastId, roomVos);
                            }

                            @Override
                            public void onException(ApiException exception) {
                                RoomListFragment.this.onException(exception);
                            }

                            @Override
                            public void onFinish() {
                                // The dialog is hidden only when this call showed it; the base
                                // class's onFinish runs in either case.
                                if (isNeedLoading) {
                                    hideLoading();
                                }
                                RoomListFragment.this.onFinish();
                            }
                        }));

    }
}
