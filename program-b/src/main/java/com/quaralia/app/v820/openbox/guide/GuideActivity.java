/*
 * Shows a swipeable set of guide images with dot indicators and an entry button, and leaves
 * start-up work and navigation to a presenter taken from the pool. onCreate builds the views,
 * fills guideImages, sets up the dots and the pager, and only then creates and starts the
 * presenter. The activity itself is the ValueCallback2 the presenter uses to report failures. Page
 * changes widen the current dot, and fade the button in on the last page or out on the page before
 * it.
 */
package com.quaralia.app.v820.openbox.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.qmuiteam.qmui.layout.QMUIButton;

import app.factory.PoolHolder;
import app.privacy.callback.ValueCallback2;
import app.common.util.DensityUtil;
import app.dialog.DialogUtils;
import app.uikit.util.AnimationUtil;

@Deprecated
@Route(path = "/activity/guideActivity")
public class GuideActivity extends FrmBaseActivity implements ValueCallback2, ViewPager.OnPageChangeListener {

    public IGuide.IPresenter presenter;
    public ViewPager viewPager;
    public int[] guideImages;
    public QMUIButton experienceButton;
    public LinearLayout pointsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_guide_activity);
        initView();
        // initData must come before initPager, which reads guideImages to size both the dots and
        // the pager.
        initData();
        initPager();
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the presenter's subscriptions stops pending start-up work from navigating or
        // calling back after the activity is gone.
        presenter.destroy();
    }

    public final void initPager() {
        createPoints(guideImages.length, 0);
        if (guideImages != null && guideImages.length > 0) {
            GuideAdapter adapter = (GuideAdapter) PoolHolder.adapterPool.create("GuideAdapter", pageControl.getContext(), guideImages);
            // With 3 images the limit is 2, so every page stays within range from any position and
            // the adapter's destroyItem is not reached while swiping.
            viewPager.setOffscreenPageLimit(guideImages.length - 1);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        guideImages = new int[]{R.mipmap.login_bg, R.mipmap.login_bg, R.mipmap.login_bg};
    }

    public void initView() {
        pageControl.getNavBar().show();
        pageControl.setTranslucent(false);
        pageControl.setFullScreen(false);
        viewPager = findViewById(R.id.vp);
        experienceButton = findViewById(R.id.qmbt_experience);
        experienceButton.setOnClickListener(this::goLogin);
        pointsLayout = findViewById(R.id.ll_point);
        viewPager.addOnPageChangeListener(this);
    }

    public void goLogin(View v) {
        // Loading stays visible until the presenter's finish hides it, on both the login path and
        // the init-status path.
        pageControl.showLoading();
        presenter.goLogin();
    }

    /**
     * 提示弹框
     */
    @Override
    public void onResult(String msg) {
        // Pressing the dialog's button finishes the activity.
        DialogUtils.showMessageWithCancelable(this, getString(R.string.warn), msg, false, (dialog, which) -> finish());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The current dot gets 38dp and the others 5dp, which draws the active page as a bar.
        for (int i = 0; i < pointsLayout.getChildCount(); i++) {
            LinearLayout view = (LinearLayout) pointsLayout.getChildAt(i);
            if (i == position) {
                setPointWidth(view, 38);
            } else {
                setPointWidth(view, 5);
            }
        }
        // With 3 images, page 2 fades the button in, page 1 fades it out only if it is visible,
        // and page 0 leaves it as it is.
        if (position == guideImages.length - 1) {
            AnimationUtil.fadeIn(experienceButton, 500, null, true);
        }
        if (guideImages.length > 1 && position == guideImages.length - 2 && experienceButton.getVisibility() == View.VISIBLE) {
            AnimationUtil.fadeOut(experienceButton, 500, null, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void createPoints(int num, int currentPage) {
        pointsLayout.removeAllViews();
        // A single page gets no dots. For num dots, each dot is 5x5dp and all but the last have a
        // 15dp right margin, giving num-1 gaps.
        if (num > 1) {
            //创建点
            int width = DensityUtil.dp2px(pageControl.getContext(), 5);
            int height = DensityUtil.dp2px(pageControl.getContext(), 5);
            int right = DensityUtil.dp2px(pageControl.getContext(), 15);
            for (int i = 0; i < num; i++) {
                LinearLayout view = new LinearLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                if (i != num - 1) {
                    params.setMargins(0, 0, right, 0);
                }
                view.setLayoutParams(params);
                view.setBackgroundResource(R.drawable.openbox_ll_page_footer);
                if (i == currentPage) {
                    setPointWidth(view, 38);
                } else {
                    setPointWidth(view, 5);
                }
                pointsLayout.addView(view);
            }
        }
    }

    /**
     * Only the width changes and the 5dp height set in createPoints stays. The cast relies on
     * createPoints having assigned LinearLayout params.
     */
    public void setPointWidth(LinearLayout view, int width) {
        int w = DensityUtil.dp2px(pageControl.getContext(), width);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = w;
        view.setLayoutParams(params);
    }

    /**
     * The pool builds a GuidePresenter with this activity as the view and the page frame as the
     * control.
     */
    public IGuide.IPresenter createPresenter() {
        return (IGuide.IPresenter) PoolHolder.presenterPool.create("GuidePresenter", this, pageControl);
    }

}
