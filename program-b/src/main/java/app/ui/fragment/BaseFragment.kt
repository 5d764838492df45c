/*
 * Base page fragment built on HostFragment. onCreateView returns HostFragment's root binding and
 * also creates a PageDelegate frame, stored under four field names. The frame's view joins the
 * root container only once content is set. onViewCreated attaches any preset contentLayout and
 * registers observers before handing over to the base setup sequence. View models obtained through
 * lazyViewModel push page states to the multi-state view and refresh results to the refresh
 * layout. Nav-bar callbacks do nothing by default, except back.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.state.PageState
import app.ui.state.RefreshState
import app.ui.viewmodel.BaseViewModel
import app.theme.MainHeaderBinding
import app.theme.PageDelegate
import app.theme.PageFrame
import app.theme.SearchBarController

abstract class BaseFragment : HostFragment(), MainHeaderBinding.NavBarListener {

    /**
     * 页面控制对象（导航栏、内容、加载状态），在 onCreateView 中创建，页面销毁后可置空
     */
    @JvmField
    var pageFrame: PageFrame? = null

    /**
     * 同 [pageFrame]，部分页面以此名引用
     */
    @JvmField
    var rootView: PageFrame? = null

    /**
     * 同 [pageFrame]，部分页面以此名引用
     */
    @JvmField
    var fileOrderAdapter: PageFrame? = null

    /**
     * 同 [pageFrame]，部分页面以此名引用
     */
    @JvmField
    var pageLayout: PageFrame? = null

    /**
     * 页面内容视图：子类可在 onCreateView 之后设置，onViewCreated 时放入页面框架
     */
    @JvmField
    var contentLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before any view exists, so values read from arguments are ready for
        // onCreateView and every onViewCreated step.
        parseArguments()
    }

    /**
     * 解析页面参数（arguments），在界面创建之前调用
     */
    open fun parseArguments() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This root is rootBinding.root from HostFragment.createRootView. The frame built below is
        // not inside it until attachPageFrame adds it.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        val frame = PageDelegate(this, this)
        frame.createView(inflater, container)
        // All four fields hold the same frame. Reassigning one of them later does not change the
        // others, and most methods here read only pageFrame.
        pageFrame = frame
        rootView = frame
        fileOrderAdapter = frame
        pageLayout = frame
        return root
    }

    /**
     * The page frame's view joins the fragment's container only when a page puts content in it
     * through setLayout or setContentLayout.
     */
    private fun attachPageFrame(): PageFrame {
        // Throws if content is set before onCreateView has created the frame, for example from
        // onCreate or parseArguments.
        val frame = pageFrame!!
        val frameView = frame.view
        // The parent check keeps repeated setLayout calls from adding the frame view twice.
        // ViewGroup.addView throws for a view that already has a parent.
        if (frameView.parent == null) {
            rootBinding.container.addView(frameView)
        }
        return frame
    }

    fun setLayout(view: View) {
        attachPageFrame().addContentView(view)
    }

    fun setContentView(view: View) {
        setLayout(view)
    }

    fun setRootView(view: View) {
        setLayout(view)
    }

    fun setLayout(layoutResID: Int) {
        setContentLayout(layoutResID)
    }

    fun setContentLayout(layoutResID: Int) {
        attachPageFrame().setContentLayout(layoutResID)
    }

    /**
     * Returns null before onCreateView. By contrast, getNavBar and getStatusController throw at
     * that point.
     */
    fun findView(viewResID: Int): View? = pageFrame?.findView(viewResID)

    fun findViewById(viewResID: Int): View? = findView(viewResID)

    fun getNavBar(): MainHeaderBinding.MainHeaderViews = pageFrame!!.navBar.viewHolder

    fun getTitleBar(): MainHeaderBinding.MainHeaderViews = getNavBar()

    fun getHeaderViews(): MainHeaderBinding.MainHeaderViews = getNavBar()

    fun getStatusController(): SearchBarController = pageFrame!!.statusPage

    fun setTitle(titleResID: Int) {
        pageFrame?.setTitle(getString(titleResID))
    }

    open fun showLoading() {
        pageFrame?.showLoading()
    }

    open fun hideLoading() {
        pageFrame?.hideLoading()
    }

    /**
     * 显示带文字的加载框，由 [hideLoading] 关闭
     */
    fun showProgressMessage(msg: String?) {
        // Passes msg to the frame's setSubtitleText. It does nothing while pageFrame is null.
        pageFrame?.setSubtitleText(msg)
    }

    /**
     * 提示消息（页面框架的 toast 提示）
     */
    fun showMessage(msg: String?) {
        // Passes msg to the frame's showProgressMessage, and is likewise a no-op while pageFrame
        // is null.
        pageFrame?.showProgressMessage(msg)
    }

    fun showToast(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun toast(msg: String?) {
        showToast(msg)
    }

    override fun initData() {}

    override fun setupListeners() {}

    override fun onNbBack() {
        // The default nav-bar back closes the whole host activity, not just this fragment. It does
        // nothing when the fragment is detached.
        activity?.finish()
    }

    override fun onNbLeft(v: View) {}

    override fun onNbRight(v: View, index: Int) {}

    override fun onNbTitle(v: View) {}

    override fun onNbSearch(keyword: String) {}

    override fun onNbSearchClear() {}

    /**
     * The view model is fetched and observed only on first access to the delegate, which must
     * happen once the fragment can serve as a lifecycle owner.
     */
    fun <T : BaseViewModel> lazyViewModel(initializer: () -> Class<T>) = lazy {
        // ViewModelProvider(this) scopes the model to this fragment's ViewModelStore.
        // observeViewModel runs once per lazy delegate, on first access.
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
        // A contentLayout set by a subclass is attached here, unless it already has a parent, for
        // example from an earlier setLayout call.
        contentLayout?.let {
            if (it.parent == null) {
                setLayout(it)
            }
        }
        // initObservers runs before super, so observers exist before BaseFragment2 calls
        // initRefreshLayout, initView, initData, onPrepare and setupListeners.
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

        // Each page state goes to rootBinding's multiStateView, not through pageFrame.
        rootBinding.multiStateView.setCurrentViewState(state)
    }

    /**
     * 刷新后
     */
    private fun handleRefreshState(state: RefreshState?) {
        // REFRESHING and null leave the refresh layout as it is.
        when (state) {
            // finishRefresh(true) on success and finishRefresh(false) on failure tell the refresh
            // layout how the refresh ended.
            RefreshState.SUCCESS -> rootBinding.refreshLayout.finishRefresh(true)
            RefreshState.FAILED -> rootBinding.refreshLayout.finishRefresh(false)
            else -> {
            }
        }
    }
}
