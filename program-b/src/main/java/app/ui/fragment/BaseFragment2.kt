/*
 * A base fragment that takes its whole view from createRootView. Once the view exists, it runs the
 * setup hooks in one fixed order. On destroy it unregisters from the default EventBus, but only if
 * registered.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/**
 * 新的基础Fragment，接管其相关的生命周期：[onCreateView],[onDestroy],[onViewCreated]
 */
abstract class BaseFragment2 : Fragment(), PageLifecycle {

    /**
     * 创建界面顶级布局
     */
    abstract fun createRootView(): View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater and container are ignored, and the subclass builds the full view itself.
        return createRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initRefreshLayout runs before initView, so subclasses can rely on refresh and toolbar
        // setup there. onPrepare runs after initData and before setupListeners.
        initRefreshLayout()
        initView()
        initData()
        onPrepare()
        setupListeners()
    }

    /**
     * 准备完成的回调，子Fragment可重写，在[initView]和[initData]之后、[setupListeners]之前调用
     */
    open fun onPrepare() {

    }

    /**
     * 初始化刷新控件
     */
    abstract fun initRefreshLayout()

    override fun onDestroy() {
        // The check skips the EventBus call for fragments that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
