/*
 * Hosts the group-management page. It shows either two tabs in a ViewPager or a single
 * common-groups fragment, depending on a string resource. Back presses go through handleBack: when
 * the common fragment reports a changed order, a confirm dialog offers to save it. Saving hands a
 * ReplaySubject to the fragment and waits for a result on it. After the result arrives, the page
 * shows a toast and closes. Cancelling the dialog closes the page without saving.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.ContactGroupManageBinding;
import app.factory.PoolHolder;
import app.contacts.holder.groupnav.ContactMineGroupCommonFragment;
import app.common2.ToastUtils2;
import app.dialog.DialogUtils;
import app.logging.Logger;
import contact.group.management.GroupOrderResultCombiner;

import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activity/contactGroupManagementActivity")
public class ContactGroupManagementActivity extends FrmBaseActivity {

    public Fragment commonFragment;
    public MainPagerAdapter pagerAdapter;

    public ContactGroupManageBinding binding;
    public List<TabsBean> tabs = new ArrayList<>();
    /**
     * Set once in initData from the contact_showoutcontact resource; it is true only when that
     * string is "1".
     */
    public Boolean showOutContact;

    /**
     * Each subject replays its last value, so a result pushed before the subscription below is
     * attached still reaches the subscriber.
     */
    public final ReplaySubject<Pair<Boolean, String>> orderSubject = ReplaySubject.createWithSize(1);
    public final ReplaySubject<Pair<Boolean, String>> externalSubject = ReplaySubject.createWithSize(1);
    /**
     * Holds the result subscription, which is disposed in onDestroy if the page closes before a
     * result arrives.
     */
    public io.reactivex.disposables.Disposable disposable;


    public void exitPage() {
        // Calls the superclass directly because onBackPressed is overridden to route through
        // handleBack; calling it from here would loop back.
        super.onBackPressed();
    }

    //设置Fragment
    public void setupPager(List<TabsBean> tabList) {
        // The pool builds the pager adapter from the fragment manager and the tab list; the first
        // tab is selected without animation.
        pagerAdapter = (MainPagerAdapter) PoolHolder.adapterPool.create("MainPagerAdapter", getSupportFragmentManager(), tabList);
        binding.vp.setAdapter(pagerAdapter);
        binding.vp.setCurrentItem(0, false);
    }

    public void setupTabs() {

        // Keeps every tab except the current one alive offscreen; with the two tabs added in
        // initData, the limit is 1.
        binding.vp.setOffscreenPageLimit(tabs.size() - 1);
        setupPager(tabs);
        binding.tabTitle.setupWithViewPager(binding.vp);

    }

    public void initData() {

        // Only this branch fills tabs and builds pagerAdapter. handleBack uses pagerAdapter being
        // null to tell the two layouts apart.
        showOutContact = "1".equals(getString(R.string.contact_showoutcontact));
        if (showOutContact) {
            binding.llExternal.setVisibility(View.VISIBLE);
            binding.flNoExternal.setVisibility(View.GONE);

            TabsBean common = new TabsBean();
            // The common tab and the external tab both route to the same fragment path; the
            // external tab gets its path from getExternalFragmentPath.
            common.type = "0";
            common.android = "/fragment/contactMineGroupCommonFragment";
            common.name = getString(R.string.contact_usual);
            tabs.add(common);

            TabsBean external = new TabsBean();
            external.type = "0";
            external.android = getExternalFragmentPath();
            external.name = getString(R.string.contact_group_external_people);
            tabs.add(external);

            setupTabs();

        } else {
            binding.flNoExternal.setVisibility(View.VISIBLE);
            binding.llExternal.setVisibility(View.GONE);

            // A recreated page keeps the common fragment that the fragment manager restored.
            commonFragment = getSupportFragmentManager().findFragmentById(R.id.fl_no_external);
            if (commonFragment != null) {
                // Returning here stops a second copy of the restored fragment from being added on
                // top of it in the container.
                return;
            }
            commonFragment = (Fragment) PageRouter.getsInstance()
                    .build("/fragment/contactMineGroupCommonFragment")
                    .navigation();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_no_external, commonFragment);
            ft.commit();

        }
    }

    @Deprecated
    public void bindResultSignal(List<Fragment> groups, ReplaySubject<Pair<Boolean, String>> externalSubject) {
    }

    @Deprecated
    public boolean hasPendingOrder(List<Fragment> groups) {
        return false;
    }

    public void initView() {
        pageControl.getNavBar().init();
        setTitle(getString(R.string.contact_group_admin));
        binding.tabTitle.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        // The nav-bar back button and the system back key both go through handleBack, so an
        // unsaved order is caught on either path.
        pageControl.getNavBar().getViewHolder().backButton.setOnClickListener(view -> handleBack());
        initData();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContactGroupManageBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding.vp.setAdapter(null);

        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (commonFragment != null) {
            commonFragment = null;
        }

        if (tabs != null) {
            tabs.clear();
            tabs = null;
        }

        if (disposable != null) {
            disposable.dispose();
        }

    }

    public void handleBack() {

        if (pagerAdapter != null) {
            // In the tab layout, only the fragment at tab 0 is checked for a changed order. A
            // fragment of any other type counts as unchanged.
            Fragment groupCommon = pagerAdapter.getItem(0);
            List<Fragment> groups = pagerAdapter.getFragments();
            boolean canExist = true;
            if (groupCommon instanceof ContactMineGroupCommonFragment) {
                canExist = !((ContactMineGroupCommonFragment) groupCommon).isOrderChanged();
            }
            if (canExist && !hasPendingOrder(groups)) {
                //不需要排序
                exitPage();
            } else {
                //是否保存排序
                submitOrder(groups);
            }
        } else {
            // The single-fragment layout leaves tabs empty. The page asks to save only when that
            // fragment is the common-group type and reports a changed order.
            if (tabs.size() == 0 && commonFragment != null) {
                if (commonFragment instanceof ContactMineGroupCommonFragment && ((ContactMineGroupCommonFragment) commonFragment).isOrderChanged()) {
                    confirmOrder((ContactMineGroupCommonFragment) commonFragment);
                } else {
                    exitPage();
                }
            } else {
                exitPage();
            }
        }
    }

    /**
     * Confirming shows a loader and asks the fragment to submit its order into orderSubject.
     * Cancelling closes the page without saving.
     */
    public void confirmOrder(ContactMineGroupCommonFragment fragment) {
        DialogInterface.OnClickListener llistener = (dialog, which) -> {
            showLoading();
            fragment.submitGroupOrder(orderSubject);

            disposable = orderSubject
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                            (pair) -> {
                                // The pair's boolean picks the success or failure toast. In both
                                // cases the loader is hidden and the page closes.
                                if (pair.first) {
                                    ToastUtils2.showShortToast(getString(R.string.contact_order_success));
                                } else {
                                    ToastUtils2.showShortToast(getString(R.string.contact_my_order_fail));
                                }

                                hideLoading();
                                exitPage();
                            },
                            (err) -> {
                                // On an error the loader is hidden and the message is logged, but
                                // the page stays open.
                                hideLoading();
                                Logger.logVerbose(err::getMessage);
                            });
        };
        DialogInterface.OnClickListener clistener = (dialog, which) -> exitPage();
        DialogUtils.showConfirmCancelDialog(this, getString(R.string.contact_group_order_hint), llistener, clistener);
    }

    public void submitOrder(List<Fragment> groups) {
        DialogInterface.OnClickListener llistener = (dialog, which) -> {
            showLoading();

            // Only the first fragment's order is submitted, and only when it is the common-group
            // type; otherwise nothing is pushed to orderSubject.
            Fragment groupCommon = groups.get(0);
            if (groupCommon instanceof ContactMineGroupCommonFragment) {
                // 保存常用群组的排序结果
                ((ContactMineGroupCommonFragment) groupCommon).submitGroupOrder(orderSubject);
            }

            if (hasPendingOrder(groups)) {
                bindResultSignal(groups, externalSubject);
            }

            // Combines both result subjects when an external order is pending; otherwise only the
            // common result on orderSubject is awaited. take(1) takes the first message, which is
            // then shown as a toast.
            disposable = (hasPendingOrder(groups)
                    ? io.reactivex.Observable.combineLatest(
                    orderSubject,
                    externalSubject,
                    new GroupOrderResultCombiner(this))
                    : orderSubject.map(pair -> getString(pair.first
                    ? R.string.contact_order_success : R.string.contact_my_order_fail)))
                    .take(1L).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            (s) -> {
                                // The toast text comes either from the combiner or from the
                                // success or failure string picked by the pair's boolean.
                                hideLoading();
                                ToastUtils2.showShortToast(s);
                                exitPage();
                            },
                            (err) -> {
                                hideLoading();
                                Logger.logVerbose(err::getMessage);
                            });
        };
        DialogInterface.OnClickListener clistener = (dialog, which) -> exitPage();
        DialogUtils.showConfirmCancelDialog(this, getString(R.string.contact_group_order_hint), llistener, clistener);
    }

    public String getExternalFragmentPath() {
        // Returns the same route as the common tab, so both tabs open the same fragment type.
        return "/fragment/contactMineGroupCommonFragment";
    }

}
