/*
 * Links BaseViewModel instances to the page's multi-state view and refresh layout, and hooks
 * observer and listener setup into the base init flow. viewModelLazy gets the ViewModel from
 * ViewModelProvider on first access and subscribes to its pageState and refreshState.
 * shouldInitView runs initObserver and then observeLoading, but only after the base setup
 * succeeds. setupListeners passes on to initListener.
 */
package com.quaralia.base.mvvm.view

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.state.PageState
import app.ui.state.RefreshState
import app.ui.viewmodel.BaseViewModel

abstract class BaseMvvmActivity : BaseControlActivity() {

    /**
     * 延迟创建 ViewModel, 创建后开始观察它的页面状态和刷新状态
     */
    protected fun <T : BaseViewModel> viewModelLazy(initializer: () -> Class<T>): Lazy<T> = lazy {
        // Subscribing inside the lazy block means each property registers its observers once, on
        // its first read, with this activity as owner.
        ViewModelProvider(this).get(initializer()).apply {
            observeViewModel(this)
        }
    }

    protected fun <T : BaseViewModel> lazyViewModel(initializer: () -> Class<T>): Lazy<T> = viewModelLazy(initializer)

    /**
     * 注册对 ViewModel 数据的观察，在 initView 之前调用
     */
    open fun initObserver() {}

    open fun initListener() {}

    /**
     * 注册对加载状态的观察，紧随 initObserver 调用
     */
    open fun observeLoading() {}

    override fun shouldInitView(): Boolean {
        val init = super.shouldInitView()
        // A false result from super, for example when onPreCreate returns false, skips both hooks
        // and is returned unchanged.
        if (init) {
            initObserver()
            observeLoading()
        }
        return init
    }

    override fun setupListeners() {
        initListener()
    }

    private fun observeViewModel(viewModel: BaseViewModel) {
        viewModel.pageState.observe(this, Observer<PageState> { renderViewState(it) })
        viewModel.refreshState.observe(this, Observer<RefreshState> { renderLoadState(it) })
    }

    private fun renderViewState(viewState: PageState) {
        rootBinding.multiStateView.setCurrentViewState(viewState)
    }

    private fun renderLoadState(state: RefreshState?) {
        // Null and any other state leave the refresh layout untouched.
        when (state) {
            RefreshState.SUCCESS -> {
                //加载数据修改刷新
                rootBinding.refreshLayout.finishRefresh(true)
            }

            RefreshState.FAILED -> {
                //加载数据修改刷新
                rootBinding.refreshLayout.finishRefresh(false)
            }

            else -> {}
        }

    }

}
