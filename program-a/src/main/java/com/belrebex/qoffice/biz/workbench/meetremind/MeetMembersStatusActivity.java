/*
 * Shows who was invited to a meeting, split across three tabs by member status, and lets the user
 * send a reminder to members who have not read the invite. The invite arrives as an intent extra;
 * onCreate builds three fragments, init wires the pager and tabs, and initData sorts the members
 * into one list per tab, hands each list to its fragment and rewrites the tab titles with the
 * counts. The tab listener shows the reminder bar only under set conditions, and a click goes
 * through the presenter, whose outcome returns through the view callbacks.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.MeetSignStatusFragment;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.eventbus.MeetChangeEvent;
import com.belrebex.push.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.meetremind.presenter.MeetMembersStatusPresenter;
import com.belrebex.qoffice.biz.workbench.meetremind.presenter.MeetMembersStatusView;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.router.model.MemberAble;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeetMembersStatusActivity extends SwipeBackActivity implements MeetMembersStatusView {

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(sansec.saas.R.id.title)
    TextView titleTv;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.view_pager)
    ViewPager viewPager;
    @BindView(com.belrebex.uban.R.id.prompt_tv)
    CustomizedButton promptTv;
    @BindView(com.belrebex.uban.R.id.prompt_layout)
    LinearLayout promptLayout;

    private MeetMembersStatusPresenter mPresenter;
    private MeetInviteVo mMeetInviteVo;
    private List<MeetInviteMemberVo> mMembers;

    private Unbinder unbind;
    /**
     * Index equals tab position: 0 unread, 1 refused, 2 read; the pager adapter and refreshMeet
     * both rely on this order.
     */
    private List<MeetSignStatusFragment> mFragment = new ArrayList<>(3);
    /**
     * Parallel to mFragment; getPageTitle reads it by the same index.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * These lists stay null until refreshMeet receives a non-empty member list.
     */
    private ArrayList<MemberAble> unreadList;
    private ArrayList<MemberAble> refuseList;
    private ArrayList<MemberAble> readedList;
    private MyViewPagerAdapter myAdapter;

    /**
     * Tab to select first, taken from the currentItem extra; 0 when the extra is absent.
     */
    private int mCurrentItem = 0;

    public static void startActivityFromMeet(Context context, MeetInviteVo meetInviteVo) {
        startActivityFromMeet(context, meetInviteVo, 0);
    }

    public static void startActivityFromMeet(Context context, MeetInviteVo meetInviteVo, int item) {
        Intent intent = new Intent(context, MeetMembersStatusActivity.class);
        // Stored under the key that onCreate reads back.
        IntentWrapper.putExtra(intent, "meetInviteVo", meetInviteVo);
        intent.putExtra("currentItem", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_meetremind_member_status);
        unbind = ButterKnife.bind(this);
        mPresenter = new MeetMembersStatusPresenter(this);
        mMeetInviteVo = (MeetInviteVo) IntentWrapper.getExtra(getIntent(), "meetInviteVo");
        mCurrentItem = getIntent().getIntExtra("currentItem", 0);

        // Binding and presenter already exist at this point, so onDestroy can still release them
        // after this early finish.
        if (mMeetInviteVo == null) {
            finish();
            return;
        }

        mMembers = mMeetInviteVo.getMembers();

        // Placeholder titles with a count of 0; refreshMeet replaces them when there are members.
        titles.add(getString(com.belrebex.base.R.string.unread_member_num, 0));
        titles.add(getString(com.belrebex.base.R.string.refuse_num, 0));
        titles.add(getString(com.belrebex.base.R.string.read_member_num, 0));

        MeetSignStatusFragment unreadFg = MeetSignStatusFragment.newInstance();
        mFragment.add(unreadFg);
        MeetSignStatusFragment refuseFg = MeetSignStatusFragment.newInstance();
        mFragment.add(refuseFg);
        MeetSignStatusFragment readFg = MeetSignStatusFragment.newInstance();
        mFragment.add(readFg);
        // init must run first, because refresh relies on the pager adapter that init installs.
        init();
        initData();
    }

    private void init() {
        titleTv.setText(getString(com.belrebex.uban.R.string.meeting_meet_member));
        myAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // With three pages, a limit of 1 keeps both neighbours of the current page alive, so from
        // the middle tab all three stay loaded.
        viewPager.setOffscreenPageLimit(1);
        // fixed tab mode
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(myAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The reminder bar appears only on the unread tab, when at least one member is
                // unread, the invite belongs to the current user and it is not cancelled; every
                // other case hides it.
                if (tab.getPosition() == 0 && !CollectionsUtil.isEmpty(unreadList) && mMeetInviteVo.belongMe() && !mMeetInviteVo.isCancel()) {
                    promptLayout.setVisibility(View.VISIBLE);
                } else {
                    promptLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick(com.belrebex.uban.R.id.prompt_tv)
    public void sendPrompt() {
        DataClick.onEvent(EventConstant.workbench_meetinginvite_mysent_detail_unreadpush_click);
        // The outcome comes back through onPromptSuccess; loading and errors go through the view
        // methods below.
        mPresenter.sendPrompt(mMeetInviteVo);
    }

    private void initData() {
        refresh(mMembers);
    }

    /**
     * refreshMeet updates the titles before setupWithViewPager rebuilds the tabs, so the labels
     * carry the counts; the saved tab is selected last.
     */
    private void refresh(List<MeetInviteMemberVo> meetMembers) {
        refreshMeet(meetMembers);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(mCurrentItem);
    }

    private void refreshMeet(List<MeetInviteMemberVo> meetMembers) {
        // With no members, the lists, the fragments and the zero-count titles are left as they
        // are.
        if (meetMembers == null || meetMembers.size() == 0) {
            return;
        }
        refuseList = new ArrayList<>();
        readedList = new ArrayList<>();
        unreadList = new ArrayList<>();

        for (MemberAble m : meetMembers) {
            // Each member is cast back to read its status: 0 counts as unread, 3 as refused,
            // anything else as read. For statuses 0, 3, 1, 2 the tabs show counts of 1, 1 and 2.
            MeetInviteMemberVo meetInviteMemberVo = (MeetInviteMemberVo) m;
            if (meetInviteMemberVo.getStatus() == 0) {
                unreadList.add(m);
            } else if (meetInviteMemberVo.getStatus() == 3) {
                refuseList.add(m);
            } else {
                readedList.add(m);
            }
        }
        //刷新新的mMembers数组
        mFragment.get(0).refresh(unreadList);
        mFragment.get(1).refresh(refuseList);
        mFragment.get(2).refresh(readedList);
        // Each title takes the size of its list as the format argument.
        titles.set(0, getString(com.belrebex.base.R.string.unread_member_num, unreadList.size()));
        titles.set(1, getString(com.belrebex.base.R.string.refuse_num, refuseList.size()));
        titles.set(2, getString(com.belrebex.base.R.string.read_member_num, readedList.size()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views and their click listeners.
        unbind.unbind();
        mPresenter.onDestroy();
    }

    @OnClick(R.id.back)
    public void onClick() {
        hideKeyBoard();
        finish();
    }

    @Override
    public void onPromptSuccess(String warmTip) {
        // A non-empty tip is shown as is and no change event is posted; only an empty tip counts
        // as a plain success.
        if (!TextUtils.isEmpty(warmTip)) {
            showToast(warmTip);
        } else {
            showToast(getString(com.belrebex.uban.R.string.meet_prompt_success));
            // Tells subscribers that this meeting changed, passing its id, the value 1 and the
            // current time.
            EventBus.getDefault().post(new MeetChangeEvent(mMeetInviteVo.getMeetingId(), 1, AccountManager.getInstance().getNowTime()));
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    /**
     * Serves the three prebuilt fragments by position; the count always equals the size of
     * mFragment.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragment.get(position);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }
    }

}
