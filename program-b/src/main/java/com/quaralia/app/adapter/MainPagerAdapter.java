package com.quaralia.app.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.common2.ToastUtils2;
import app.fragment.MainStatusFragment;
import app.display.locale.PageNavigator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.pagerouter.core.PageRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * mainPager的适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public List<TabsBean> mainTabList;
    public List<Fragment> fragments;
    public FragmentManager fm;

    public MainPagerAdapter(FragmentManager fm, List<TabsBean> list) {
        super(fm);
        this.mainTabList = list;
        this.fragments = new ArrayList<>();
        this.fm = fm;
        createFragment();
    }

    public void createFragment() {
        // Exactly one fragment is added per tab, so indexes in fragments line up with mainTabList
        // for getItem and getPageTitle.
        for (TabsBean bean : mainTabList) {
            Fragment fragment = null;
            if (TextUtils.equals(bean.type, "0")) {// 原生
                // Routing errors are swallowed here. A null result falls back to the status page
                // below.
                try {
                    fragment = (Fragment) PageRouter.getsInstance()
                            .build(bean.android)
                            .withString("tabguid", bean.tabguid)
                            .withSerializable("obj", (Serializable) bean.obj)
                            .navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(bean.type, "1")) {//h5
                // A null applicationguid is passed on as an empty string.
                fragment = PageNavigator.INSTANCE.getAppFragment(bean.h5, bean.applicationguid == null ? "" : bean.applicationguid);
            } else if (TextUtils.equals(bean.type, "2")) {//小程序
                fragment = PageNavigator.INSTANCE.getFragment(bean.minih5, bean.tabguid);
            }
            // Unknown tab types and failed lookups get an error status page (status 3) instead of
            // leaving a null page.
            if (fragment == null) {
                fragment = getStatusFragment(bean.tabguid);
            }
            fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        return mainTabList.size();
    }

    public FragmentManager getFm() {
        return fm;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public List<TabsBean> getMainTabList() {
        return mainTabList;
    }

    public List<TabsBean> getPageList() {
        return mainTabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mainTabList.get(position).name;
    }

    public Fragment getStatusFragment(String tabguid) {
        Fragment fragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withString("tabguid", tabguid).withInt("status", 3).navigation();
        if (fragment instanceof MainStatusFragment) {
            MainStatusFragment mainStatusFragment = (MainStatusFragment) fragment;
            // Tapping the status page only shows a router error toast.
            mainStatusFragment.setClickListener(view -> ToastUtils2.showShortToast(fragment.getContext().getString(R.string.main_router_error)));
        }
        return fragment;
    }

    /**
     * The lists and manager are released. The adapter must not be used after this call.
     */
    public void onDestroy() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (fm != null) {
            fm = null;
        }
        if (mainTabList != null) {
            mainTabList.clear();
            mainTabList = null;
        }
    }

    /**
     * 更新TAB内容，移除原有Fragment后重新创建
     */
    public void updateFragment(List<TabsBean> items) {
        this.mainTabList = items;
        // The old fragments are removed in one transaction and the pending work is run before new
        // ones are created, so old and new pages do not coexist in the manager.
        if (fragments.size() > 0) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            for (Fragment mFragment : fragments) {
                fragmentTransaction.remove(mFragment);
            }
            fragmentTransaction.commit();
            fm.executePendingTransactions();
        }
        fragments.clear();//清空Fragment
        createFragment();//重新创建
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 marks every page as no longer present, so notifyDataSetChanged rebuilds all pages
        // from the new fragments.
        return -2;
    }
}
