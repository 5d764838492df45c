/*
 * Shows the members of a team reminder on two tabbed pages: members whose status is 0 go on the
 * first page, all others on the second. Callers start it through startActivityFromTeam, which
 * stores the list in the intent under "members". onCreate reads the list back and finishes at once
 * if it is missing; otherwise it builds both fragments and placeholder titles, wires the pager
 * adapter, then lets refreshTeam split the members, hand each fragment its sublist and rewrite the
 * titles with counts. The adapter reads titles and mFragment directly, so both lists must stay in
 * step by index.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.MeetSignStatusFragment;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.push.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

public class TeamMembersStatusActivity extends SwipeBackActivity {


    /**
     * Pages of the pager, index 0 for status-0 members and 1 for the rest; getItem and getCount
     * read this list.
     */
    private List<MeetSignStatusFragment> mFragment = new ArrayList<>(2);
    /**
     * Tab labels in the same order as mFragment; getPageTitle returns them, so they are replaced
     * in place, never appended.
     */
    private List<String> titles = new ArrayList<>();

    @BindView(R.id.back)
    FontIcon backFi;

    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.view_pager)
    ViewPager viewPager;
    @BindView(sansec.saas.R.id.title)
    TextView titleTv;
    @BindView(com.belrebex.uban.R.id.prompt_layout)
    LinearLayout promptLayout;

    private MyViewPagerAdapter myAdapter;

    private Unbinder unbinder;
    private List<MemberAble> mMembers;

    /**
     * The extra key must match the one onCreate reads, and the list holds TeamRemindMemberVo,
     * which refreshTeam relies on when it casts each element back.
     */
    public static void startActivityFromTeam(Context context, ArrayList<TeamRemindMemberVo> members){
        Intent intent = new Intent(context, TeamMembersStatusActivity.class);
        IntentWrapper.putExtra(intent, "members", members);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_meetremind_member_status);
        unbinder = ButterKnife.bind(this);
        promptLayout.setVisibility(View.GONE);
        mMembers = (List<MemberAble>) IntentWrapper.getExtra(getIntent(), "members");

        // Without a member list there is nothing to show, so the screen closes before any fragment
        // or adapter exists; onDestroy still unbinds the views.
        if (mMembers == null) {
            finish();
            return;
        }
        // Placeholder counts of 0, so both tabs have labels even when refreshTeam returns early on
        // an empty list.
        titles.add(getString(com.belrebex.base.R.string.unread_member_num, 0));
        titles.add(getString(com.belrebex.base.R.string.read_member_num, 0));


        MeetSignStatusFragment unreadFg = MeetSignStatusFragment.newInstance();
        mFragment.add(unreadFg);

        MeetSignStatusFragment readFg = MeetSignStatusFragment.newInstance();
        mFragment.add(readFg);
        init();
        initData();
    }

    private  void init() {
        titleTv.setText(getString(com.belrebex.base.R.string.receive_members));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        myAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        tabLayout.setTabsFromPagerAdapter(myAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(1);
    }

    private void initData(){
        refresh(mMembers);

    }


    private void refresh(List<MemberAble> members) {
        refreshTeam(members);
        // Runs after refreshTeam so the titles already hold the final counts when the tabs are
        // wired to the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void refreshTeam(List<MemberAble> members) {
        // A null or empty list leaves both fragments unrefreshed and both titles at 0.
        if (members == null || members.size() == 0) {
            return;
        }
        List<MemberAble> dataResponses = new ArrayList<>();
        List<MemberAble> unSigns = new ArrayList<>();

        for (MemberAble d : members) {
            // Any MemberAble that is not a TeamRemindMemberVo throws ClassCastException here.
            TeamRemindMemberVo teamRemindMemberVo = (TeamRemindMemberVo) d;
            // Only status 0 goes to the first page and every other value to the second; statuses
            // 0, 1, 2, 0 give two members per page.
            if(teamRemindMemberVo.getStatus() == 0){
                unSigns.add(d);
            }else{
                dataResponses.add(d);
            }

        }


        mFragment.get(0).refresh(unSigns);
        mFragment.get(1).refresh(dataResponses);

        // Titles take the partition sizes, so with the example above both tabs show 2.
        titles.set(0,getString(com.belrebex.base.R.string.unread_member_num, unSigns.size()));
        titles.set(1,getString(com.belrebex.base.R.string.read_member_num, dataResponses.size()));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.back)
    public void onClick() {
        hideKeyBoard();
        finish();
    }


    /**
     * Returns the fragments made in onCreate rather than new ones per position, so the pages shown
     * are the instances refreshTeam fills.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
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
