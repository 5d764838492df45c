package com.quaralia.base.mvvm.view

import androidx.lifecycle.ViewModelProvider
import app.ui.state.PageState
import app.ui.state.RefreshState
import app.ui.viewmodel.BaseViewModel

abstract class BaseMvvmActivity : BaseControlActivity() {

    /**
     * 延迟创建 ViewModel, 创建后开始观察它的页面状态和刷新状态
     */
    protected fun <T : BaseViewModel> viewModelLazy(initializer: () -> Class<T>) = lazy {
        ViewModelProvider(this).get(initializer()).apply {
            observeViewModel(this)
        }
    }

    private fun observeViewModel(viewModel: BaseViewModel) {
        viewModel.pageState.observe(this) { renderViewState(it) }
        viewModel.refreshState.observe(this) { renderLoadState(it) }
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
