/*
 * Base fragment for a title bar with tabs above a ViewPager of child fragments; subclasses supply
 * only the tab list through loadTabs. onCreateView inflates the binding. onViewCreated then hides
 * the nav bar, builds the tab config from the loaded tabs, links the tab strip and the pager so
 * each follows the other, and pads the title for the status bar. The binding, tab list and config
 * are shared fields, so initTabs must run after inflation and before anything reads tabConfig.
 */
package app.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.bean.TabsBean;

import app.common.AppContext;
import app.common.util.DeviceInfo;
import app.common.util.ScreenUtils;
import app.common2.StringUtils;
import app.factory.PoolHolder;
import app.popup.data.IndexCallback;
import app.popup.data.MetricsInfo;
import app.popup.data.PickerConfig;
import app.ui.fragment.BaseFragment;
import app.ui.binding2.MainTabBinding;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class MainTabFragment extends BaseFragment {

    //选项卡样式类型，为0时与其他值使用不同的滚动偏移
    public int tabStyle = 0;

    public MainTabBinding binding;
    public MainPagerAdapter pagerAdapter;
    public boolean userScrolled;

    public List<TabsBean> tabsBeans;
    public PickerConfig tabConfig;

    public abstract List<TabsBean> loadTabs();

    /**
     * Adds the status bar height to both the title layout's height and its top padding, so the
     * background reaches under the status bar while the content sits below it. For example, a 48px
     * bar dimension and a 24px status bar give a height of 72 and 24 extra top padding. Padding is
     * added to the current value, so a second call would push the content down again.
     */
    public void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                || DeviceInfo.isImmersiveSupported()
                || DeviceInfo.isTranslucentSupported()) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(AppContext.getApplication());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.titleLayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(com.quaralia.app.R.dimen.frm_nb_bg_height) + statusBarHeight;
            binding.titleLayout.setLayoutParams(layoutParams);

            // 顶部增加状态栏高度的paddingTop
            binding.titleLayout.setPadding(binding.titleLayout.getPaddingLeft(),
                    binding.titleLayout.getPaddingTop() + statusBarHeight,
                    binding.titleLayout.getPaddingRight(),
                    binding.titleLayout.getPaddingBottom());
        }
    }

    public MainTabBinding getBinding8() {
        return binding;
    }

    public List<Fragment> getFragments() {
        return pagerAdapter.getFragments();
    }

    public PickerConfig getTabConfig() {
        return tabConfig;
    }

    public void setupViewPager(List<TabsBean> tabsBeans, int defaultTabIndex) {
        int itemCount = tabsBeans.size();
        // Out-of-range indexes fall back to the first page: with 3 tabs, an index of 5 or -1
        // becomes 0.
        if (defaultTabIndex < 0 || defaultTabIndex > itemCount - 1) {
            defaultTabIndex = 0;
        }
        pagerAdapter = (MainPagerAdapter) PoolHolder.adapterPool.create("MainPagerAdapter", getChildFragmentManager(), tabsBeans);
        binding.viewPager.setAdapter(pagerAdapter);
        // Passing false switches pages without the smooth scroll animation.
        binding.viewPager.setCurrentItem(defaultTabIndex, false);
    }

    public void initTabs() {
        tabsBeans = loadTabs();
        tabConfig = createTabConfig();
        binding.tabLayout.setTabData(tabConfig);
        binding.tabLayout.setCurrentTab(tabConfig.getPosition());
        bindTabsAndPager();
    }

    /**
     * Must run after tabsBeans and tabConfig are set. The two listeners keep the tab strip and the
     * pager in step in both directions.
     */
    public void bindTabsAndPager() {
        // 根据选项卡数量设置ViewPager的预加载页数
        binding.viewPager.setOffscreenPageLimit(tabConfig.getItems().size() - 1);
        // 更新'viewpager'适配器数据和当前显示页
        setupViewPager(tabsBeans, tabConfig.getPosition());
        // tab切换事件监听
        binding.tabLayout.setOnTabSelectListener(new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                binding.viewPager.setCurrentItem(position, false);
            }
        });

        // viewpager换卡事件监听
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips the update when the tab is already current, which is the case when the
                // change started from the tab strip itself.
                if (position != binding.tabLayout.getCurrentTab()) {
                    binding.tabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Nothing in this class sets userScrolled back to false.
            @Override
            public void onPageScrollStateChanged(int state) {
                // 滚动状态发生变化时记录标记
                userScrolled = true;
            }
        });
    }

    public PickerConfig createTabConfig() {
        PickerConfig configTabs = new PickerConfig();
        // Tab labels come from each bean's name, in the same order as the pages built from the
        // same list.
        configTabs.setItems(CollectionsKt.map(this.tabsBeans, new kotlin.jvm.functions.Function1<TabsBean, String>() {
            @Override
            public String invoke(TabsBean tabsBean) {
                return tabsBean.name;
            }
        }));
        MetricsInfo metricsInfo = new MetricsInfo();
        metricsInfo.setStartY(30);
        configTabs.setInfo(metricsInfo);
        configTabs.setMinCount(0);
        configTabs.setSpanCount(16);
        configTabs.setItemHeight(20);
        if (tabStyle == 0) {
            configTabs.setScrollOffset(90);
        } else {
            configTabs.setScrollOffset(100);
        }
        configTabs.setVisible(true);
        // The start position is always 0, so initTabs selects the first tab and setupViewPager
        // opens the first page.
        configTabs.setPosition(0);
        configTabs.setSelectedIndex(Color.parseColor("#2e3033"));
        configTabs.setMaxCount(Color.parseColor("#8a8f99"));
        return configTabs;
    }

    public void showRedDots(String[] num_str) {
        //处理红点数字显示格式，最大显示99+
        String[] redDots = new String[num_str.length];
        // For example, {"120", "5"} becomes {"99+", "5"}; the result keeps the input's length and
        // order.
        for (int i = 0; i < num_str.length; i++) {
            //如果tab显示数字，大于99，则显示99+，否则显示原来数字
            if (StringUtils.toInt(num_str[i]) > 99) {
                redDots[i] = "99+";
            } else {
                redDots[i] = num_str[i];
            }
        }
        binding.tabLayout.setIsShowRedCricle(redDots);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The binding is created here, so every method that touches it can only run after
        // onCreateView; the view returned is the one from the base class.
        binding = MainTabBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fileOrderAdapter != null) {
            fileOrderAdapter = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fileOrderAdapter.getNavBar().hide();

        // Both steps need the binding inflated in onCreateView.
        initTabs();
        applyStatusBarPadding();
    }
}
