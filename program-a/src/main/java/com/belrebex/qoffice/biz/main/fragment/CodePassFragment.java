/*
 * Hosts a pager with an ID page and a health page under a row of three top tabs, and keeps the tab
 * highlight in step with the page shown. Tab taps and page swipes both go through checkTopTab,
 * which records currentIndex, moves the pager, resets all three tabs to the plain style and then
 * highlights the chosen one. freshData reloads the page at currentIndex in three cases: when the
 * fragment is shown again, when an OK result for HealthFragment's request code comes back, and
 * when an EventAuthentication arrives on EventBus. The bus registration is tied to the view: it is
 * made in onCreateView and dropped in onDestroyView.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.eventbus.EventAuthentication;
import com.belrebex.qoffice.biz.code.adapter.MyFragmentAdapter;
import com.belrebex.qoffice.biz.code.fragment.HealthFragment;
import com.belrebex.qoffice.biz.code.fragment.IDFragment;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CodePassFragment extends MBaseFragment implements View.OnClickListener, AppBaseActivity.OnActivityResultListener {

    private boolean                        isInit;
    private ViewPager                      mViewpager;
    private List<MBaseFragment>            fragments;
    private MyFragmentAdapter              myAdapter;
    private FontIcon mImgId;
    private TextView           mTextId;
    private LinearLayout       mLineId;
    private FontIcon mImgHealth;
    private TextView           mTextHealth;
    private LinearLayout       mLineHealth;
    private FontIcon mImgRiding;
    private TextView           mTextRiding;
    private LinearLayout       mLineRiding;
    /**
     * Index into fragments of the page last selected. freshData reads it, so it has to stay 0 or
     * 1.
     */
    private int                currentIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent setting is on the activity's window, so it is applied here and again
        // whenever this tab is shown.
        CommonUtils.setTransparent(getActivity().getWindow());
        View view = inflater.inflate(R.layout.tab_code_pass, container, false);
        mViewpager = view.findViewById(com.belrebex.base.R.id.viewpager);
        mImgId = view.findViewById(R.id.img_id);
        mTextId = view.findViewById(R.id.text_id);
        mLineId = view.findViewById(R.id.line_id);
        mImgHealth = view.findViewById(R.id.img_health);
        mTextHealth = view.findViewById(R.id.text_health);
        mLineHealth = view.findViewById(R.id.line_health);
        mImgRiding = view.findViewById(R.id.img_riding);
        mTextRiding = view.findViewById(R.id.text_riding);
        mLineRiding = view.findViewById(R.id.line_riding);
        // All three tabs go to onClick, but only tab_id and tab_health have a case there, so a tap
        // on tab_riding changes nothing.
        view.findViewById(R.id.tab_id).setOnClickListener(this::onClick);
        view.findViewById(R.id.tab_health).setOnClickListener(this::onClick);
        view.findViewById(R.id.tab_riding).setOnClickListener(this::onClick);
        // Only two pages are added, so valid page indices are 0 and 1.
        // Made once: the child fragment manager keeps these pages when the tab's view is rebuilt,
        // and freshData must reach the ones shown.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new IDFragment());
            fragments.add(new HealthFragment());
        }
        // A new adapter is built over the same page list each time the view is built.
        myAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);
        mViewpager.setAdapter(myAdapter);
        // With a limit of 1 and only two pages, the page not shown is kept alive next to the shown
        // one.
        mViewpager.setOffscreenPageLimit(1);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onPageSelected(int position) {
                // A tab tap calls checkTopTab, and its setCurrentItem fires this listener, which
                // runs checkTopTab again for the same index. That second setCurrentItem does not
                // change the page, so the chain stops there.
                checkTopTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Every view build starts on the ID page, with currentIndex reset to 0.
        checkTopTab(0);
        isInit = true;
        // Paired with the unregister in onDestroyView, so the event handler runs only while this
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_id:
                checkTopTab(0);
                break;
            case R.id.tab_health:
                checkTopTab(1);
                break;
        }
    }

    /**
     * Sets currentIndex before anything else, so freshData follows the latest choice. The pager
     * receives whatever index is passed.
     */
    public void checkTopTab(int index) {
        currentIndex = index;
        mViewpager.setCurrentItem(index);
        mImgId.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fragment_code_top_circle_lucency));
        mImgId.setTextColor(ContextCompat.getColor(getContext(), com.belrebex.base.R.color.white));
        mTextId.setTextColor(ContextCompat.getColor(getContext(), R.color.white_cc));
        mLineId.setVisibility(View.GONE);
        mImgHealth.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fragment_code_top_circle_lucency));
        mImgHealth.setTextColor(ContextCompat.getColor(getContext(), com.belrebex.base.R.color.white));
        mTextHealth.setTextColor(ContextCompat.getColor(getContext(), R.color.white_cc));
        mLineHealth.setVisibility(View.GONE);
        mImgRiding.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fragment_code_top_circle_lucency));
        mImgRiding.setTextColor(ContextCompat.getColor(getContext(), com.belrebex.base.R.color.white));
        mTextRiding.setTextColor(ContextCompat.getColor(getContext(), R.color.white_cc));
        mLineRiding.setVisibility(View.GONE);
        // Example: index 1 gives the health icon the filled circle and the main color, turns its
        // label white and shows its underline, while the ID and riding tabs keep the plain style.
        // Only 0, 1 and 3 have cases, so index 2 leaves every tab plain.
        switch (index) {
            case 0:
                mImgId.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fragment_code_top_circle));
                mImgId.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                mTextId.setTextColor(ContextCompat.getColor(getContext(), com.belrebex.base.R.color.white));
                mLineId.setVisibility(View.VISIBLE);
                break;
            case 1:
                mImgHealth.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fragment_code_top_circle));
                mImgHealth.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                mTextHealth.setTextColor(ContextCompat.getColor(getContext(), com.belrebex.base.R.color.white));
                mLineHealth.setVisibility(View.VISIBLE);
                break;
            case 3:
                mImgRiding.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fragment_code_top_circle));
                mImgRiding.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                mTextRiding.setTextColor(ContextCompat.getColor(getContext(), com.belrebex.base.R.color.white));
                mLineRiding.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a fragment transaction shows this tab again. The current page reloads and the
        // window is made transparent again.
        if (!hidden) {
            freshData();
            CommonUtils.setTransparent(getActivity().getWindow());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with the health page's request code triggers a reload, and it reloads
        // whichever page is current.
        if (resultCode == Activity.RESULT_OK && requestCode == HealthFragment.RHCARequestCode) {
            freshData();
        }
    }

    /**
     * Calls initData on the page at currentIndex through its concrete type, and skips a page of
     * any other type. fragments is set only in onCreateView, so this must not run before the first
     * view build.
     */
    public void freshData() {
        Fragment fragment = fragments.get(currentIndex);
        if (fragment instanceof IDFragment) {
            ((IDFragment) fragment).initData();
        } else if (fragment instanceof HealthFragment) {
            ((HealthFragment) fragment).initData();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventAuthentication, following
     * de.greenrobot EventBus's onEventMainThread naming convention.
     */
    public void onEventMainThread(EventAuthentication eventAuthentication) {
        freshData();
    }


}
