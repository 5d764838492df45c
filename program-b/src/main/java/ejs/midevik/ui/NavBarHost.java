package ejs.midevik.ui;

import com.quaralia.ejs.h5applets.bean.NavStyleConfig;

import midevik.page.Epth5Provider;

/**
 * Callbacks the page presenter uses to drive the loading, error and navigation-bar state of its
 * host view.
 */
public interface NavBarHost {

    /**
     * 隐藏 loading 视图
     */
    void hideLoading();

    /**
     * 加载失败，显示刷新视图
     */
    void showErrorView();

    /**
     * 获取 Presenter
     */
    Epth5Provider getPresenter();

    /**
     * 应用新的导航栏样式
     */
    void applyNavStyle(NavStyleConfig styleConfig);

    /**
     * 应用样式
     * @param styleConfig 样式
     */
    void applyNavStyleConfig(NavStyleConfig styleConfig, boolean hasStyle);
}
