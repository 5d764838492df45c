/*
 * Card whose body hosts an EJS page fragment: loadPage builds an EjsFragment and loadMiniH5 a
 * WebCardFragment, each with this card as content container host, and attachFragment adds it into
 * the body. The last attached fragment is kept for canPullRefresh and isReusable.
 */
package com.quaralia.ejs.view.cardview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ui.widget.card.CardView;

import app.ejs.page.EjsFragment;
import app.ui.content.ContentContainerHost;
import ejs.midevik.ui.WebCardFragment;

/**
 * 网页卡片：卡片内容区中放一个 EJS 页面（普通网页或小程序卡片），页面以卡片为内容容器
 */
public class WebCardView extends CardView implements ContentContainerHost {
    /**
     * 卡片中的页面
     */
    public EjsFragment ejsFragment;

    public WebCardView(Context context) {
        super(context);
    }

    @Override
    public ViewGroup getContentContainer() {
        return getRlCardBody();
    }

    /**
     * 加载网页
     */
    public void loadPage(FragmentManager fragmentManager, EJSBean bean, int height) {
        // The same height is passed for both size arguments.
        attachFragment(fragmentManager, EjsFragment.createWithStyle(bean, height, height, this));
    }

    /**
     * 加载小程序卡片
     */
    public void loadMiniH5(FragmentManager fragmentManager, EJSBean bean, int height) {
        // Here the second size argument is 0.
        attachFragment(fragmentManager, WebCardFragment.newInstance(bean, height, 0, this));
    }

    public void addWebFragment(FragmentManager fragmentManager, EJSBean bean, int height) {
        loadPage(fragmentManager, bean, height);
    }

    public void addMiniH5Fragment(FragmentManager fragmentManager, EJSBean bean, int height) {
        loadMiniH5(fragmentManager, bean, height);
    }

    public void attachFragment(FragmentManager fragmentManager, EjsFragment fragment) {
        ViewGroup body = getRlCardBody();
        // The transaction needs a container id; one is generated only once, so later attaches
        // reuse it.
        if (body.getId() == View.NO_ID) {
            body.setId(View.generateViewId());
        }
        ejsFragment = fragment;
        // commitAllowingStateLoss lets the add run even after the host has saved its state.
        fragmentManager.beginTransaction().add(body.getId(), fragment).commitAllowingStateLoss();
    }

    /**
     * 页面注册了下拉刷新时，刷新由页面自己完成（通知页面 OnPullRefresh），卡片保留不重建
     */
    public boolean canPullRefresh() {
        // False until a fragment is attached; isReusable returns the same value.
        return ejsFragment != null && ejsFragment.isPageLoading();
    }

    public boolean isReusable() {
        return canPullRefresh();
    }
}
