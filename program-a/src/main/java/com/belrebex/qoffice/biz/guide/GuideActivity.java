/*
 * Shows a swipeable guide and then sends the user on to login or to the main screen. initView
 * picks one of two page sets: when launched with isConfigured true and a cached list of image
 * strings exists, it builds one image page per entry and hides the indicator. Otherwise it builds
 * three built-in title and description pages, with a dot indicator that follows the pager. Every
 * page is built up front into pageViews, and the pager adapter serves them by position. Tapping
 * the last page's entry point runs next(), which picks LoginActivity or MainActivity by whether a
 * token is stored and then closes this screen.
 */
package com.belrebex.qoffice.biz.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.net.NetHelper;
import com.belrebex.base.net.SimpleRXCallback;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.guide.widget.GuideHintView;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceManager;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppBaseActivity implements View.OnClickListener {

    private ViewPager                vpGuide;
    private GuideHintView            mHintView;
    /**
     * Holds every page view for the life of the activity; the adapter hands out these same
     * instances, so a page is re-added rather than re-inflated when the pager scrolls back to it.
     */
    private List<View>               pageViews;
    //是否是升级的配置引导
    private boolean isConfigured;


    /**
     * Callers pass true to request the image guide; initView reads the same extra and treats its
     * absence as false, which gives the default pages.
     */
    public static void startActivity(Context context, boolean isConfigured) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("isConfigured", isConfigured);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initView();
    }

    /**
     * Supplies white, taken from the push package's resources, through the base activity's
     * getColor hook.
     */
    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.push.R.color.c_white);
    }

    private void initView() {
        mHintView = (GuideHintView) findViewById(R.id.chv_hint);
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);

        pageViews = new ArrayList<>();
        isConfigured = getIntent().getBooleanExtra("isConfigured", false);

        // The list comes from the common SharePrefsManager store and is rebuilt with a Gson
        // TypeToken; a missing or empty entry sends the code to the default pages even when
        // isConfigured is true.
        List<String> images = SharePrefsManager.getCommonInstance().getBean("upgrade_version_images1.2.1", new TypeToken<List<String>>() {}.getType());
        if (isConfigured && CollectionsUtil.isNotEmpty(images)) {
            mHintView.setVisibility(View.GONE);
            for (int i = 0; i < images.size(); i++) {
                // Only the last image gets showEnter true: with 4 images, only i == 3 becomes the
                // clickable page.
                pageViews.add(getConfigPage(images.get(i), i == images.size() - 1));
            }
        } else {
            mHintView.setVisibility(View.VISIBLE);
            // This listener is registered only for the default pages, because the image branch
            // hides the indicator for good.
            vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mHintView != null) {
                        // With three pages, selecting position 2 hides the dots so the enter
                        // button stands alone; positions 0 and 1 move the current dot and make it
                        // visible again in case it was hidden.
                        if (CollectionsUtil.isNotEmpty(pageViews) && position == pageViews.size() - 1) {
                            mHintView.setVisibility(View.GONE);
                        } else {
                            mHintView.setCurrent(position);
                            mHintView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // Only the third page shows the enter button.
            pageViews.add(getPage(R.drawable.guide01, R.string.guide_title1, R.string.guide_desc1, false));
            pageViews.add(getPage(R.drawable.guide02, R.string.guide_title2, R.string.guide_desc2, false));
            pageViews.add(getPage(R.drawable.guide03, R.string.guide_title3, R.string.guide_desc3, true));

            // Runs after the pages are added, so the indicator is given the page count, 3.
            mHintView.initView(pageViews.size(), 1);
            mHintView.setCurrent(0);
        }
        // The adapter is set only after pageViews is filled, because getCount reads its size
        // directly and nothing calls notifyDataSetChanged, so pages added later would not show up.
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the view from the pager but keeps it in pageViews, so it can be added
                // again later.
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        });
        deviceLogin();
    }


    @SuppressLint("InflateParams")
    private ViewGroup getPage(int imageId, int titleId, int subTitleId, boolean showEnter) {
        // Inflated with a null parent so the ViewPager supplies layout params when it adds the
        // page; this is the reason for the lint suppression.
        ViewGroup page = (ViewGroup) getLayoutInflater().inflate(R.layout.page_item, null);
        ((ImageView) page.findViewById(R.id.iv_image)).setImageResource(imageId);
        ((TextView) page.findViewById(com.belrebex.base.R.id.tv_title)).setText(titleId);
        ((TextView) page.findViewById(R.id.tv_subtitle)).setText(subTitleId);
        TextView tvEnter = (TextView) page.findViewById(R.id.tv_enter);
        // The listener is attached on every page, but on the other pages the button is GONE and
        // gets no clicks.
        tvEnter.setVisibility(showEnter ? View.VISIBLE : View.GONE);
        // The debounced listener keeps a quick double tap from running next() twice.
        tvEnter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                next();
            }
        });
        return page;
    }


    @SuppressLint("InflateParams")
    private ViewGroup getConfigPage(String imageId, boolean showEnter) {
        ViewGroup page = (ViewGroup) getLayoutInflater().inflate(R.layout.page_config_item, null);
        SimpleDraweeView iv_image = (SimpleDraweeView) page.findViewById(R.id.sdv_pic);
        // The string is handed to CommonUtils.setGifUrl, which loads it into the Fresco view.
        CommonUtils.setGifUrl(iv_image, imageId);
        // Only the last image page reacts to a tap; earlier pages can only be swiped.
        if (showEnter) {
            iv_image.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View arg0) {
                    next();
                }
            });
        }
        return page;
    }


    private void next() {
        // TextUtils.isEmpty is true for both a null and an empty token, and either one leads to
        // login.
        if(TextUtils.isEmpty(AccountManager.getInstance().getToken())){
            LoginActivity.startActivity(GuideActivity.this);
        } else {
            MainActivity.startActivity(this);
        }
        // Finishing here keeps Back on the next screen from returning to the guide.
        finish();
    }

    private void deviceLogin() {

    }

    public void getTabList() {
        // Reads from SharePrefsManager.getInstance(), a different store from the common instance
        // that initView uses.
        List<AppMenuVo> menuVos = SharePrefsManager.getInstance().getBean("portal_tree_vo_list", new TypeToken<List<AppMenuVo>>() {}.getType());
        // A cached non-empty menu list ends the method with no network call.
        if (CollectionsUtil.isNotEmpty(menuVos)) {
            return;
        }

        // Fetches the tab list with argument 0L, using the base activity's mCompositeSubscription.
        NetHelper.netRequest(mCompositeSubscription, PortalServiceManager.getInstance().getTabList(0L), new SimpleRXCallback<List<AppMenuVo>>() {
            @Override
            public void success(List<AppMenuVo> appMenuVoList) {
                for (AppMenuVo menuVo : appMenuVoList) {

                    // Each entry with menu type 2 starts its own portal request, so three such
                    // entries mean three calls.
                    if (menuVo.getConfigVo().getMenuType() == 2) {
                        getPortalComponents(menuVo.getConfigVo().getPortalId());
                    }

                }
            }
        });
    }


    private void getPortalComponents(long portalId) {
        // Requests the portal for portalId through PortalServiceApiWrapper on the same
        // subscription; the callback overrides nothing, so SimpleRXCallback's own handling
        // applies.
        NetHelper.netRequest(mCompositeSubscription, PortalServiceApiWrapper.getInstance().getAppPortal(portalId), new SimpleRXCallback<AppPortalVo>() {
        });
    }

}
