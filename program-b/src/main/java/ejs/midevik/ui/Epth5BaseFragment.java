/*
 * Base fragment for H5 pages. It waits until the page layout holding the web view exists, then
 * builds a presenter from the "epth5bean" argument. Subclasses fill in hooks for loading and error
 * overlays. initView adds those overlays, runs the superclass setup, tags the user agent, hides
 * the stock progress bar and creates the presenter; resetController binds events before the
 * superclass reset. A navigation style config decides whether the nav bar shows, its title,
 * back-icon and background colours, and swipe enablement. Load failures clear the presenter's
 * loading flag, hide loading and reveal the error holder, while retry and stopLoading hide the
 * search bar and the error view.
 */
package ejs.midevik.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.makeramen.roundedimageview.RoundedImageView;

import app.common.AppContext;
import app.ejs.page.EjsFragment;
import app.theme.DefaultNavBar;
import app.theme.MainHeaderBinding;
import app.theme.SearchBarController;
import midevik.page.Epth5BasePage;
import midevik.page.Epth5Provider;

/**
 * 标准 H5 界面
 */
public abstract class Epth5BaseFragment extends EjsFragment implements NavBarHost {

    /**
     * Filled by applyNavSettings, from fileOrderAdapter or as a new DefaultNavBar, and read by
     * applyNavStyleConfig for show, hide and colours.
     */
    public MainHeaderBinding navBar; // 导航栏

    /**
     * Set by subclasses in addLoadingViews; it stays null when they add none, and each use in this
     * class checks for null first.
     */
    public BridgeCallback loadingView;
    public ErrorViewHolder errorView;
    /**
     * Created in initView through createPresenter and also stored as pageController;
     * handleLoadError, showErrorView and the retry click call it directly, so they expect initView
     * to have finished.
     */
    public Epth5BasePage presenter;

    /**
     * 应用样式
     */
    @Override public void applyNavStyle(NavStyleConfig styleConfig) {
        //提供子类重写，改变
        applyNavStyleConfig(styleConfig, true);
    }

    /**
     * bindEvents is a no-op here, so subclasses attach their click handlers again on each reset,
     * before the superclass reset runs.
     */
    @Override public void resetController() {
        bindEvents();
        super.resetController();
    }

    /**
     * 重试前调用，子类可重写
     */
    public void stopLoading() {
        //停止加载，隐藏搜索Bar
        if (fileOrderAdapter != null) {
            // The search bar's click is wired to retry in initView, so it is hidden while a new
            // load starts.
            SearchBarController controller = fileOrderAdapter.getSearchBar();
            if (controller != null) {
                controller.hide();
            }
        }
        // 重试或加载成功时，附带关闭错误页面
        if (errorView != null) {
            // Clearing the error view here means every retry or successful load also removes a
            // previous failure screen.
            errorView.setVisibility2(View.GONE);
        }
    }

    /**
     * 重写此方法修改状态栏字体颜色
     */
    @Override
    public void applyNavStyleConfig(NavStyleConfig styleConfig, boolean hasStyle) {
        // A null config stands for the default style: the bar is hidden, nav settings are
        // reapplied through the superclass, and the config built from null drives the rest of the
        // method, so the steps below can show the bar again.
        if (styleConfig == null) {
            // 微应用页面使用默认样式，需要重置
            styleConfig = NavStyleConfig.from(null);
            if (navBar != null) {
                navBar.hide();
            }
            super.applyNavSettings();
        }
        // 导航栏样式配置不为空
        //  先是全屏样式，然后是字体颜色
        String style = styleConfig.getNavigationStyle();
        // Only the "custom" navigation style hides the bar for a full-screen page; any other
        // value, null included, shows it.
        if (TextUtils.equals("custom", style) && !TextUtils.isEmpty(style)) {
            //全屏
            if (navBar != null) {
                navBar.hide();
            }
        } else {
            //默认
            if (navBar != null) {
                navBar.show();
            }
        }

        // Matching ignores case: "blue" gives a white title and white back icon, "white" gives a
        // black title and a text_blue back icon, and any other value leaves colours unchanged.
        // Swipe is switched only when navStyle is null, off for blue and on for white.
        String navTxtStyle = styleConfig.getNavigationBarTextStyle();
        if ("blue".equalsIgnoreCase(navTxtStyle)) {
            //蓝底白字
            navBar.setTitleColor(R.color.white);
            if (fileOrderAdapter != null) {
                if (navStyle == null) {
                    fileOrderAdapter.setSwipeEnabled(false);
                }
            }
            navBar.getViews().leftIcon
                    .setColorFilter(androidx.core.content.ContextCompat.getColor(AppContext.getApplication(), R.color.white));
        } else if ("white".equalsIgnoreCase(navTxtStyle)) {
            //白底黑字
            navBar.setTitleColor(R.color.black);
            if (fileOrderAdapter != null) {
                if (navStyle == null) {
                    fileOrderAdapter.setSwipeEnabled(true);
                }
            }
            navBar.getViews().leftIcon
                    .setColorFilter(androidx.core.content.ContextCompat.getColor(AppContext.getApplication(), R.color.text_blue));
        }

        // With no background colour configured, the text style picks it: blue maps to text_blue
        // and white to white, and other styles leave the background as it is.
        String navBg = styleConfig.getNavigationBarBackgroundColor();
        String navTxtSty = styleConfig.getNavigationBarTextStyle();
        if (TextUtils.isEmpty(navBg)) {
            //用户没有配置背景颜色，根据字体颜色来匹配背景颜色
            if ("blue".equalsIgnoreCase(navTxtSty)) {
                navBar.setBackgroundStyle(R.color.text_blue);
            } else if ("white".equalsIgnoreCase(navTxtSty)) {
                navBar.setBackgroundStyle(R.color.white);
            }
        } else {
            //使用用户设置的颜色
            if (navBg.length() == 6) {
                navBg = "#" + navBg;
            }
            navBar.setBackgroundStyle(navBg);
        }
    }

    /**
     * 创建 Presenter
     * 可替换不同的 Presenter
     */
    public Epth5BasePage createPresenter(Epth5Bean epth5Bean) {
        // Called from initView after the superclass setup, with the bean read from the arguments,
        // which may be null.
        return new Epth5BasePage(this, ejsBean, epth5Bean, webView);
    }

    /**
     * 处理加载错误
     *
     * @param errorCode 错误码
     */
    public void handleLoadError(int errorCode) {
        // Three codes get their own image and message: 1008 and -11 hide the reload button, -2
        // keeps it visible, and any other code falls back to showErrorView. Every branch clears
        // the presenter's loading flag and hides the loading view.
        presenter.setLoading(false);
        if (errorCode == 1008) {
            if (errorView != null) {
                errorView.errorImage.setImageResource(R.drawable.ic_midevik_down);
                errorView.errorText.setText(R.string.midevik_load_server_removed);
                errorView.reloadButton.setVisibility(View.INVISIBLE);
                errorView.setVisibility2(View.VISIBLE);
            }
            hideLoading();
        } else if (errorCode == -11) {
            if (errorView != null) {
                errorView.errorImage.setImageResource(R.mipmap.img_load_failed);
                errorView.errorText.setText(R.string.midevik_ejs_version_incompatible);
                errorView.reloadButton.setVisibility(View.INVISIBLE);
                errorView.setVisibility2(View.VISIBLE);
            }
            hideLoading();
        } else if (errorCode == -2) {
            if (errorView != null) {
                errorView.errorImage.setImageResource(R.mipmap.img_load_failed);
                errorView.errorText.setText(R.string.midevik_server_data_unmatch);
                errorView.reloadButton.setVisibility(View.VISIBLE);
                errorView.setVisibility2(View.VISIBLE);
            }
            hideLoading();
        } else {
            showErrorView();
        }
    }

    /**
     * 重试
     */
    public void retry() {
        // Only resets the views; each caller triggers presenter.loadDetail itself afterwards.
        stopLoading();
    }

    /**
     * @param mainClassification 显示信息
     */
    public void showDetail(IEpth5DetailBean mainClassification) {
        // Only an Epth5DetailBean carries an icon, other implementations send an empty one;
        // mainClassification is read only when loadingView exists.
        String icon = "";
        if (mainClassification instanceof Epth5DetailBean) {
            icon = ((Epth5DetailBean) mainClassification).getIcon();
        }
        if (loadingView != null) {
            loadingView.sendEvent(mainClassification.getName(), icon);
        }
    }

    /**
     * 是否显示进度
     */
    public void setProgressVisible(boolean b) {
        // LoadingViewHolder maps this to showing or hiding its percentage text.
        if (loadingView != null) {
            loadingView.setEnabled(b);
        }
    }

    /**
     * The value is passed straight through; LoadingViewHolder formats it into the progress string.
     */
    public void setProgress(int newProgress) {
        if (loadingView != null) {
            loadingView.setProgress(newProgress);
        }
    }

    /**
     * Reuses an existing bar first from the field, then from fileOrderAdapter, and only then
     * creates a DefaultNavBar, registering it back on fileOrderAdapter so later calls find it.
     */
    @Override public void applyNavSettings() {
        if (navBar == null) {
            //如果已有就用，否则就自己new一个NavBar
            navBar = fileOrderAdapter.getNavBar();
        }
        if (navBar == null) {
            navBar = new DefaultNavBar(getContext(), this);
            fileOrderAdapter.setNavBar((DefaultNavBar) navBar);
        }
    }

    @Override public void initView() {
        // The base class (BaseFragment2.onViewCreated) calls initView before EjsFragment.onViewCreated has set
        // the page's layout; the page sets itself up on the later call.
        if (findViewById(R.id.wv) == null) {
            return;
        }
        // Overlays are added before the superclass setup, so loadingView and errorView already
        // exist when the presenter starts.
        addLoadingViews();

        super.initView();
        // A fixed token is appended to the existing user agent so pages can read it;
        // WebCardFragment adds its own suffix after this.
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " EpointMiniH5/M7_4.1.9-sp13");
        }
        // The stock progress bar stays hidden; progress is reported through loadingView instead.
        progressBar.setVisibility(View.GONE);
        // 关联view
        Bundle args = getArguments();
        Epth5Bean epth5Bean = null;
        if (args != null) {
            epth5Bean = (Epth5Bean) args.getSerializable("epth5bean");
        }
        // One object fills both fields, so the superclass controller and this class's presenter
        // are the same instance.
        pageController = presenter = createPresenter(epth5Bean);

        // The top bar's search click acts as a retry: the views are reset, then the presenter
        // reloads.
        getTopBar().getSearchBar().setOnSearchClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                retry();
                // present层重新加载
                presenter.loadDetail();
            }
        });
    }

    /**
     * 显示刷新视图
     */
    public void showErrorView() {
        // Unlike handleLoadError, this keeps the current image and text in the error holder and
        // only shows the reload button and the view.
        presenter.setLoading(false);
        hideLoading();
        if (errorView != null) {
            errorView.reloadButton.setVisibility(View.VISIBLE);
            errorView.setVisibility2(View.VISIBLE);
        }

    }

    /**
     * 获取 Presenter
     */
    @Override public Epth5Provider getPresenter() {
        // Null until initView has created the presenter.
        return presenter;
    }

    /**
     * Hook for subclasses to add loading and error overlays; empty here, so loadingView and
     * errorView stay null.
     */
    public void addLoadingViews() {
    }

    /**
     * Hook run by resetController; empty here.
     */
    public void bindEvents() {
    }

    /**
     * 加载失败视图
     */
    public static class ErrorViewHolder {
        public View root;
        public ImageView errorImage;
        public TextView errorText;
        public Button reloadButton;

        /**
         * Looks up the image, tip text and reload button by id inside the failure layout passed
         * in; an id missing from that layout leaves its field null.
         */
        public ErrorViewHolder(View errRoot) {
            root = errRoot;

            errorImage = errRoot.findViewById(R.id.imageView);
            errorText = errRoot.findViewById(R.id.tv_error_tip);
            reloadButton = errRoot.findViewById(R.id.btn_reload);
        }

        /**
         * Shows or hides the whole failure layout at once.
         */
        public void setVisibility2(int visible) {
            root.setVisibility(visible);
        }
    }

    /**
     * Fragment 加载中视图
     */
    public static class LoadingViewHolder implements BridgeCallback {
        /**
         * Every child view is looked up inside this root, the layout passed to the constructor.
         */
        public View root;
        public RoundedImageView logo;
        public ImageView titleImage;
        public TextView titleText;
        public ImageView loadingImage;
        public TextView progressText;

        public LoadingViewHolder(View loadingRoot) {
            root = loadingRoot;

            logo = loadingRoot.findViewById(R.id.riv_logo);
            titleImage = root.findViewById(R.id.iv_title);
            titleText = root.findViewById(R.id.tv_title);
            loadingImage = root.findViewById(R.id.gif_img_loading);
            progressText = root.findViewById(R.id.tv_load_progress);
        }

        /**
         * @param txt  首页名称
         * @param icon    icon
         */
        @Override
        public void sendEvent(String txt, String icon) {
            // The root is shown directly, bypassing setVisibility, so the animation state is left
            // unchanged. An empty name shows the title image instead of text, and INVISIBLE keeps
            // the hidden one's space in the layout.
            root.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(txt)) {
                titleImage.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.INVISIBLE);
            } else {
                titleImage.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(txt);
            }
            //图标加载
            loadLogo(icon);
        }

        @Override
        public void setProgress(int progress) {
            // Fills the midevik_loading_progress resource with the number, so 40 passed in puts 40
            // into its placeholder.
            progressText.setText(progressText.getContext()
                    .getString(R.string.midevik_loading_progress, progress));
        }

        @Override
        public void setEnabled(boolean enabled) {
            // INVISIBLE rather than GONE keeps the layout from shifting when the text toggles.
            if (enabled) {
                progressText.setVisibility(View.VISIBLE);
            } else {
                progressText.setVisibility(View.INVISIBLE);
            }
        }

        public void loadLogo(String logoUrl) {
            // Loads the URL as a center-cropped bitmap, with img_logo shown while loading and when
            // the load fails.
            com.bumptech.glide.Glide.with(root.getContext()).asBitmap()
                    .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform().error(R.mipmap.img_logo).placeholder(R.mipmap.img_logo))
                    .load(logoUrl)
                    .into(logo);
        }

        /**
         * Last state passed to setVisibility, so a repeated VISIBLE call neither restarts the
         * animation nor resets the progress.
         */
        public boolean visible = false;
        /**
         * Kept so a later hide can stop it.
         */
        public AnimationDrawable animation;

        @Override
        public void setVisibility(int visible) {
            root.setVisibility(visible);
            // 设置 show 时开始动画
            if (visible == View.VISIBLE) {
                // Only on a hidden-to-visible change: the drawable is reset, started if it is an
                // AnimationDrawable, and progress text goes back to 0. Two VISIBLE calls in a row
                // run this once.
                if (!this.visible) {
                    loadingImage.setImageResource(R.drawable.midevik_loading);
                    Drawable drawable = loadingImage.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        animation = (AnimationDrawable) drawable;
                        animation.start();
                    }
                    setProgress(0);
                }
                this.visible = true;
            } else {
                // Both GONE and INVISIBLE count as hidden.
                this.visible = false;
                // 设置 gone 时关闭动画
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
            }
        }
    }
}
