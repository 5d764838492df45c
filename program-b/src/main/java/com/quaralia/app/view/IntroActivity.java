/*
 * Pages through intro images and ends the intro when the last page is tapped. onCreate inflates
 * the binding and hides the header, then installs an IntroAdapter built from images, with this
 * activity as its page-click listener.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.adapter.IntroAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.IntroActivityBinding;
import app.factory.PoolHolder;
import app.common.util.ScreenUtils;
import app.service2.ServiceLocator;
import app.theme.MainHeaderBinding;

@Route(path = "/activity/intro")
public class IntroActivity extends FrmBaseActivity implements IntroAdapter.PageClick {

    public IntroActivityBinding binding;

    public String[] images;

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = IntroActivityBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    public void onPageClick(View v, int position) {
        // Only the last page reacts; with three images that is position 2. A logged-in user simply
        // finishes this page, while others are sent to account login with needCheckUpdate and the
        // intro stays open.
        if (position == images.length - 1) {
            if (ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
                finish();
            } else {
                PageRouter.getsInstance()
                        .build("/activity/loginaccount")
                        .withBoolean("needCheckUpdate",true)
                        .navigation();
            }
        }
    }

    public void initView() {
        ScreenUtils.setStatusBarStyle(this, false);
        MainHeaderBinding mainHeaderBinding = pageControl.getHeaderBinding();
        mainHeaderBinding.hide();

        initAdapter();
    }

    public void initAdapter() {
        String[] images = this.images;
        // An adapter is installed only when images holds at least one entry; null or empty leaves
        // the pager without one.
        if (images != null && images.length > 0) {
            IntroAdapter adapter = (IntroAdapter) PoolHolder.adapterPool.create("IntroAdapter", pageControl.getContext(), images);
            adapter.setPageClickListener(this);
            binding.vp.setAdapter(adapter);
        }
    }
}
