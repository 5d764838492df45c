package app.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.state.PageState
import app.ui.state.RefreshState
import app.ui.viewmodel.BaseViewModel

abstract class BaseFragment : HostFragment() {

    /**
     * The view model is fetched and observed only on first access to the delegate, which must
     * happen once the fragment can serve as a lifecycle owner.
     */
    fun <T : BaseViewModel> lazyViewModel(initializer: () -> Class<T>) = lazy {
        val viewModel = ViewModelProvider(this).get(initializer())
        observeViewModel(viewModel)
        viewModel
    }

    inline fun <reified T : BaseViewModel> lazyViewModel() = lazyViewModel { T::class.java }

    /**
     * 注册对 ViewModel 数据的观察，在界面初始化之前调用
     */
    open fun initObservers() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initObservers()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 监听ViewModel 状态流的变化，已自动绑定生命周期，降低内存泄漏风险
     */
    open fun observeViewModel(viewModel: BaseViewModel) {
        // Observers are tied to the fragment lifecycle, not the view lifecycle.
        viewModel.pageState.observe(this, Observer { renderViewState(it) })
        viewModel.refreshState.observe(this, Observer { handleRefreshState(it) })
    }

    /**
     * 页面状态
     */
    private fun renderViewState(state: PageState) {

        rootBinding.multiStateView.setCurrentViewState(state)
    }

    /**
     * 刷新后
     */
    private fun handleRefreshState(state: RefreshState?) {
        // REFRESHING and null leave the refresh layout as it is.
        when (state) {
            RefreshState.SUCCESS -> rootBinding.refreshLayout.finishRefresh(true)
            RefreshState.FAILED -> rootBinding.refreshLayout.finishRefresh(false)
            else -> {
            }
        }
    }
}
