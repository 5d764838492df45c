/*
 * Setup hooks that BaseFragment2 calls from onViewCreated in this order: initView, initData, then
 * setupListeners.
 */
package app.ui.fragment

interface PageLifecycle {
    /**
     * 初始化界面
     */
    fun initView()

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 设置监听回调
     */
    fun setupListeners()
}
