/*
 * Shows the meeting-room screens as four tabs (room list, bookings, approvals, settings) in a
 * FragmentTabHost with custom tab views. start passes an org id and an optional tab position.
 * onCreate registers the tabs, hides the settings tab unless the admin status is 2, and picks the
 * first tab. mCurrentTab holds the shown tab's tag and is changed by clicks and EventRoom events.
 * After each change, selectTab syncs the host and every tab view, and the new tab's fragment is
 * reloaded if it is found.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.core.utils.Once;
import com.belrebex.core.utils.ShowDialogUtil2;
import com.belrebex.qoffice.biz.meetingroom.fragment.FragmentApproveList;
import com.belrebex.qoffice.biz.meetingroom.fragment.FragmentBookList;
import com.belrebex.qoffice.biz.meetingroom.fragment.FragmentSetting;
import com.belrebex.qoffice.biz.meetingroom.fragment.RoomListFragment;
import com.belrebex.uban.R;

/**
 * @des 会议室首页
 */
public class RoomIndexActivity extends MBaseActivity {
    /**
     * These tags name each tab in the host and are also the tags the code uses to find a tab's
     * fragment in the support fragment manager.
     */
    private static final String TAB_ROOM = "room";
    private static final String TAB_BOOK = "book";
    private static final String TAB_APPROVAL = "approval";
    private static final String TAB_SETTING = "setting";
    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(R.id.tab_room_icon)
    FontIcon tabRoomIcon;
    @BindView(R.id.tab_room)
    LinearLayout tabRoom;
    @BindView(R.id.tab_book_icon)
    FontIcon tabBookIcon;
    @BindView(R.id.tab_book)
    LinearLayout tabBook;
    @BindView(R.id.tab_approval_icon)
    FontIcon tabApprovalIcon;
    @BindView(R.id.tab_approval)
    LinearLayout tabApproval;
    @BindView(R.id.tab_setting)
    LinearLayout tabSetting;
    @BindView(R.id.tab_setting_icon)
    FontIcon tabSettingIcon;
    /**
     * Read from the intent, and -1 when the caller gave none. It is passed to RoomUtils to decide
     * whether the settings tab shows.
     */
    private long orgId;
    private int position;
    /**
     * Tag of the tab on screen. selectTab and the click guards read it, and it starts at the room
     * tab.
     */
    private String mCurrentTab = TAB_ROOM;

    /**
     * Without a position the activity opens on the room tab, because onCreate reads a missing
     * position as 0.
     */
    public static void start(Context context, long orgId) {
        Intent intent = new Intent(context, RoomIndexActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * Position 0 to 3 selects room, book, approval or setting; any other value leaves the room
     * tab.
     */
    public static void start(Context context, long orgId, int position) {
        Intent intent = new Intent(context, RoomIndexActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_index);
        ButterKnife.bind(this);
        position = getIntent().getIntExtra("position", 0);
        orgId = getIntent().getLongExtra("orgId", -1);

        // Once runs the callback under the key firstusemeetingroom. The callback shows the intro
        // dialog built from the tip image, the intro title and the intro string array.
        Once once = new Once(this);
        once.show("firstusemeetingroom", new Once.OnceCallback() {
            @Override
            public void onOnce() {
                ShowDialogUtil2.showSimpleFreshDialog(RoomIndexActivity.this, com.belrebex.base.R.drawable.meeting_room_tip, R.string.meeting_room_intro_title, getResources().getStringArray(R.array.meeting_room_intro));
            }
        });


        // setup must come before addTab, because it hands the host the fragment manager and the
        // tabcontent container id.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Tabs are added in the order room, book, approval, setting. The book and approval
        // fragments get a type argument of 1 and 2; the other two get none.
        mTabHost.addTab(mTabHost.newTabSpec(TAB_ROOM).setIndicator(TAB_ROOM), RoomListFragment.class, null);
        Bundle bundleBook = new Bundle();
        bundleBook.putInt("type", 1);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_BOOK).setIndicator(TAB_BOOK), FragmentBookList.class, bundleBook);
        Bundle bundleApproval = new Bundle();
        bundleApproval.putInt("type", 2);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_APPROVAL).setIndicator(TAB_APPROVAL), FragmentApproveList.class, bundleApproval);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_SETTING).setIndicator(TAB_SETTING), FragmentSetting.class, null);

        // Only an admin status of 2 shows the settings tab view. The tab stays registered either
        // way, so position 3 still selects it while its view is hidden.
        if (RoomUtils.getRoomAdminStatus(orgId) == 2) {
            tabSetting.setVisibility(View.VISIBLE);
        } else {
            tabSetting.setVisibility(View.GONE);
        }

        // There is no default case, so for position 7 mCurrentTab keeps its initial room tag.
        switch (position) {
            case 0:
                mCurrentTab = TAB_ROOM;
                break;
            case 1:
                mCurrentTab = TAB_BOOK;
                break;
            case 2:
                mCurrentTab = TAB_APPROVAL;
                break;
            case 3:
                mCurrentTab = TAB_SETTING;
                break;
        }

        mTabHost.setCurrentTabByTag(mCurrentTab);
        selectTab();
    }

    /**
     * Tapping the tab already shown returns before any reload. Otherwise the tag changes,
     * selectTab updates the views, and the code below refreshes the new tab. For example, going
     * from room to book looks up the fragment tagged book and calls getData(false).
     */
    @OnClick({R.id.tab_book, R.id.tab_room, R.id.tab_approval, R.id.tab_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_book:
                if (mCurrentTab.equals(TAB_BOOK)) {
                    return;
                }
                mCurrentTab = TAB_BOOK;
                selectTab();
                break;
            case R.id.tab_approval:
                if (mCurrentTab.equals(TAB_APPROVAL)) {
                    return;
                }
                mCurrentTab = TAB_APPROVAL;
                selectTab();
                break;
            case R.id.tab_room:
                if (mCurrentTab.equals(TAB_ROOM)) {
                    return;
                }
                mCurrentTab = TAB_ROOM;
                selectTab();
                break;
            case R.id.tab_setting:
                if (mCurrentTab.equals(TAB_SETTING)) {
                    return;
                }
                mCurrentTab = TAB_SETTING;
                selectTab();
                break;
        }

        // If no fragment is registered under the tag, nothing reloads. The settings tab has no
        // reload branch at all.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCurrentTab);
        if (fragment != null) {
            if (mCurrentTab.equals(TAB_ROOM)) {
                ((RoomListFragment) fragment).getData(0, false);
            } else if (mCurrentTab.equals(TAB_APPROVAL)) {
                ((FragmentApproveList) fragment).getData();
            } else if (mCurrentTab.equals(TAB_BOOK)) {
                ((FragmentBookList) fragment).getData(false);
            }
        }
    }

    /**
     * Each branch points the host at the current tab, then sets the selected flag and glyph on all
     * four tab views. The selected tab gets a different glyph from its unselected one.
     */
    private void selectTab() {
        if (mCurrentTab.equals(TAB_ROOM)) {
            mTabHost.setCurrentTabByTag(TAB_ROOM);
            tabRoom.setSelected(true);
            tabRoomIcon.setText(com.belrebex.base.R.string.icon_font_huiyishi_mian);
            tabBook.setSelected(false);
            tabBookIcon.setText(com.belrebex.base.R.string.icon_font_wo_xian);

            tabApproval.setSelected(false);
            tabApprovalIcon.setText(com.belrebex.base.R.string.icon_font_huiyishenpi);
            tabSetting.setSelected(false);
            tabSettingIcon.setText(com.belrebex.base.R.string.icon_font_wodeyingyongshezhi);
        } else if (mCurrentTab.equals(TAB_BOOK)) {
            mTabHost.setCurrentTabByTag(TAB_BOOK);
            tabRoom.setSelected(false);
            tabRoomIcon.setText(com.belrebex.base.R.string.icon_font_huiyishi_xian);
            tabBook.setSelected(true);
            tabBookIcon.setText(com.belrebex.base.R.string.icon_font_wo68);

            tabApproval.setSelected(false);
            tabApprovalIcon.setText(com.belrebex.base.R.string.icon_font_huiyishenpi);
            tabSetting.setSelected(false);
            tabSettingIcon.setText(com.belrebex.base.R.string.icon_font_wodeyingyongshezhi);
        } else if (mCurrentTab.equals(TAB_SETTING)) {
            mTabHost.setCurrentTabByTag(TAB_SETTING);
            tabRoom.setSelected(false);
            tabRoomIcon.setText(com.belrebex.base.R.string.icon_font_huiyishi_xian);
            tabBook.setSelected(false);
            tabBookIcon.setText(com.belrebex.base.R.string.icon_font_wo_xian);

            tabApproval.setSelected(false);
            tabApprovalIcon.setText(com.belrebex.base.R.string.icon_font_huiyishenpi);
            tabSetting.setSelected(true);
            tabSettingIcon.setText(com.belrebex.base.R.string.icon_font_shezhi_m);
        } else {
            mTabHost.setCurrentTabByTag(TAB_APPROVAL);
            tabRoom.setSelected(false);
            tabRoomIcon.setText(com.belrebex.base.R.string.icon_font_huiyishi_xian);
            tabBook.setSelected(false);
            tabBookIcon.setText(com.belrebex.base.R.string.icon_font_wo_xian);

            tabApproval.setSelected(true);
            tabApprovalIcon.setText(com.belrebex.base.R.string.icon_font_huiyishenpi1);
            tabSetting.setSelected(false);
            tabSettingIcon.setText(com.belrebex.base.R.string.icon_font_wodeyingyongshezhi);
        }
    }

    /**
     * Type 5 switches to the book tab and reloads its list, and type 3 with setAdmin true reveals
     * the settings tab. Other types do nothing, and a type 3 event with setAdmin false leaves the
     * tab as it was.
     */
    public void onEventMainThread(EventRoom event) {
        switch (event.type) {
            case 5:
                mCurrentTab = TAB_BOOK;
                mTabHost.setCurrentTabByTag(mCurrentTab);
                selectTab();
                // The lookup runs after switching, so the reload targets the book fragment. If
                // that fragment is not found, the tab still switches without a reload.
                Fragment bookFragment = getSupportFragmentManager().findFragmentByTag(mCurrentTab);
                if (bookFragment != null) {
                    ((FragmentBookList) bookFragment).getData(false);
                }
                break;
            case 3:
                if (event.setAdmin) {
                    tabSetting.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
