/*
 * Hosts a stack of pages in one activity. Each page is a fragment in R.id.fl_container, tagged
 * with its 1-based depth as a string, and currentFragmentNum holds the top tag. initView picks and
 * adds the first page from the launching intent. pushFragment hides the top page and adds a new
 * one above it. popFragments removes pages down to a lower tag and can hand that page a result
 * through the request code it stored when it pushed. Back presses, touches and activity results
 * are routed to the page stack, and SwipeBackController's floating button and horizontal swipe
 * mode are updated whenever the top page changes.
 */
package com.quaralia.ec.view

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import ui.page.settings.ActivitySettingsBean
import app.ui.fragment.BaseFragment
import app.ui.fragment.HostFragment
import app.ec.ui.AppBootstrap
import com.quaralia.ec.R
import app.databinding.WebActivityBinding
import app.toolbar.ECWebFragment
import app.log3.PageNameProvider
import app.applet.HomeTabFragment
import app.weex.page.WeexPageFragment
import app.animation.fling.SwipeBackController
import com.quaralia.ec.weex.ECWeexDebugFragment
import app.logging.LogFormatter
import com.google.gson.Gson
import com.google.gson.JsonObject

open class ECWebActivity : BaseMvvmActivity() {
    /**
     * The view binding is inflated and attached to rootBinding.container when the property is
     * first read, not when the activity is created.
     */
    private val binding: WebActivityBinding by ActivityViewBindingProperty { activity: FragmentActivity ->
        val viewBinding = WebActivityBinding.inflate(LayoutInflater.from(activity))
        rootBinding.container.addView(viewBinding.root)
        viewBinding
    }

    /**
     * Holds the tag of the top fragment, and also the number of pages pushed. It is 0 before
     * initView adds the first page as "1", and tag "0" never exists.
     */
    var currentFragmentNum = 0

    private val debugUrlPattern = Regex("h5://(.*?)ecdebug:inner\\?(.*?)")

    //创建页面配置类
    override fun createConfig(): ActivitySettingsBean {
        // The toolbar is disabled because each hosted fragment draws its own page chrome.
        return ActivitySettingsBean(enableToolbar = false)
    }

    // 滑动返回相关属性
    private val webBarHelper by lazy { SwipeBackController(this) }
    /**
     * Maps the tag of a page that pushed another page to the request code it pushed with. The
     * value is null when no result was asked for.
     */
    private val requestCodes = HashMap<Int, Int?>()


    /**
     * 弹出Fragment并可选地返回数据
     * @param popNum 要弹出的Fragment数量
     * @param data 要返回的数据（可选）
     */
    fun popFragments(popNum: Int = 1, data: JsonObject? = null) {
        // If the pop would reach tag 0 or lower, the activity closes instead. For example, with
        // pages 1 and 2 on the stack, popFragments(2) calls finish().
        if (currentFragmentNum <= popNum) {
            finish()
            return
        }

        // 计算目标Fragment索引
        val targetIndex = currentFragmentNum - popNum

        // 直接通过TAG获取目标Fragment
        val targetFragment = supportFragmentManager.findFragmentByTag(targetIndex.toString())
        // If no fragment has the target tag, the activity is finished rather than left with a
        // partial stack.
        if (targetFragment == null) {
            finish()
            return
        }

        // 执行单一事务处理所有恢复和移除Fragment
        supportFragmentManager.beginTransaction().apply {
            // 设置动画
            setCustomAnimations(R.anim.base_slide_in_from_left, R.anim.base_slide_out_to_right)

            // 移除所有中间Fragment，同时更新当前Fragment索引
            while (currentFragmentNum > targetIndex) {
                // Counts down from the top tag, removing each page, so that currentFragmentNum
                // equals targetIndex when the loop ends.
                supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())?.let {
                    remove(it)
                }
                currentFragmentNum--
            }

            // 显示目标Fragment
            show(targetFragment)

            // 应用状态栏样式
            if (targetFragment is HostFragment) {
                targetFragment.applyStatusBarStyle()
            }

            // 处理结果数据
            val requestCode = requestCodes[currentFragmentNum]
            // Because the loop has already moved currentFragmentNum to targetIndex, the lookup
            // gets the code the target stored when it pushed. For example, with pages 1, 2 and 3,
            // popFragments(2, data) removes pages 3 and 2, then reads requestCodes[1].
            if (requestCode != null && data != null) {
                val resultIntent = Intent().apply {
                    putExtra("resultData", Gson().toJson(data))
                }
                // The JSON reaches the target as a string extra named "resultData" with RESULT_OK,
                // through the same onActivityResult path that ordinary activity results use.
                targetFragment.onActivityResult(requestCode, RESULT_OK, resultIntent)
            }

            // 提交事务
            commit()
        }

        // 触发生命周期和设置悬浮按钮状态
        handleFragmentResume(targetFragment)
    }


    /**
     * 推送Fragment到栈顶
     * @param args 传递给Fragment的参数
     * @param requestCode 请求码（可选，用于接收返回结果）
     * @param fragment 要添加的Fragment（可选）
     */
    fun pushFragment(
        args: Bundle? = null,
        requestCode: Int? = null,
        fragment: Fragment? = null
    ) {
        // 存储当前Fragment的请求码
        requestCodes[currentFragmentNum] = requestCode

        // 获取当前显示的Fragment
        val currentFragment =
            supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())

        // This is read only to decide floating-button and swipe visibility. createFragmentFromArgs
        // reads it again itself.
        val pageUrl = args?.getString("pageUrl")

        // 根据参数创建新的Fragment
        val createdFragment = createFragmentFromArgs(args)

        // 应用状态栏样式
        if (currentFragment is HostFragment) {
            currentFragment.applyStatusBarStyle()
        }

        // 处理悬浮按钮和滑动返回的可见性
        setupFragmentVisibility(currentFragment, pageUrl)

        // 执行Fragment事务
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.base_slide_in_from_right, R.anim.base_slide_out_to_left)
            // The tag is incremented before the add, so the new page becomes the new top tag. An
            // explicit fragment argument takes precedence over the one built from args.
            add(R.id.fl_container, fragment ?: createdFragment, (++currentFragmentNum).toString())
            currentFragment?.let { hide(it) }
            commit()
        }
    }

    /**
     * 根据参数创建合适的Fragment
     */
    private fun createFragmentFromArgs(args: Bundle?): BaseFragment {
        val pageUrl = args?.getString("pageUrl")
        when {
            !pageUrl.isNullOrEmpty() && debugUrlPattern.containsMatchIn(pageUrl) -> {
                var url = pageUrl
                url = url.replace(Regex("h5://.*?ecdebug:inner\\?(.*?)"), "")
                var appId = ""

                val regex = Regex("h5://(.*?)\\.ecdebug:inner\\?.*?")
                val matchResult = regex.find(pageUrl)
                // 从匹配结果中提取appId
                matchResult?.groupValues?.let { groupValues ->
                    if (groupValues.size > 1) {
                        appId = groupValues[1]
                    }
                }
                timber.log.Timber.tag("EC_Debug").e(LogFormatter.format(url))
                // The new page is built from the launching intent's extras with pageUrl and appId
                // overridden, not from args.
                return PageNameProvider.newInstance(intent.extras?.apply {
                    putString("pageUrl", url)
                    putString("appId", appId)
                })
            }
            pageUrl != null && ((pageUrl.startsWith("h5://") && pageUrl.contains("weex")) || pageUrl.endsWith(
                ".js"
            )) -> {
                return WeexPageFragment.newInstance(args)
            }
            // This branch is taken when the current top page is a Weex page and the new URL is not
            // file, h5 or http-based, which includes a null URL. The new Weex page then treats
            // pageUrl as a route within the same app.
            supportFragmentManager.findFragmentByTag(currentFragmentNum.toString()) is WeexPageFragment && pageUrl?.startsWith(
                "file://"
            ) != true && pageUrl?.startsWith("h5://") != true && pageUrl?.startsWith(
                "http"
            ) != true -> {
                val mArgs = args ?: Bundle()
                supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())?.arguments?.let {
                    // The caller's args bundle is filled in place. Keys present in both bundles
                    // take the current Weex page's value, and entryRouterPath is then set last.
                    mArgs.putAll(
                        it
                    )
                }
                mArgs.putString("entryRouterPath", pageUrl)
                return WeexPageFragment.newInstance(mArgs)
            }
            else -> {
                // This is the fallback for any URL the branches above do not claim, including http
                // pages.
                return ECWebFragment.newInstance(args)
            }
        }
    }

    /**
     * 设置Fragment的可见性相关属性
     */
    private fun setupFragmentVisibility(fragment: Fragment?, pageUrl: String?) {
        if (fragment is ECWebFragment && fragment !is HomeTabFragment) {
            val appId: String? = intent?.extras?.getString("appId")
            val isECWebPage = (!appId.isNullOrEmpty()
                    || pageUrl?.startsWith("http") == false)
            webBarHelper.setFloatingVisible(
                isECWebPage && !AppBootstrap.instance.isLocalFileUrl(pageUrl)
                        && appId?.contains("local") != true
            )
            webBarHelper.setHorizontal(!isECWebPage)
        } else {
            webBarHelper.setFloatingVisible(false)
            webBarHelper.setHorizontal(true)
        }
    }

    /**
     * 处理Fragment的恢复状态
     */
    private fun handleFragmentResume(fragment: Fragment) {
        // onResume is invoked directly on the revealed page, and then the floating button and
        // swipe mode are recomputed from that page's own pageUrl and appId.
        fragment.onResume()
        if (fragment is ECWebFragment && fragment !is HomeTabFragment) {
            val isECWebPage = AppBootstrap.instance.isECWebPage(fragment)
            webBarHelper.setFloatingVisible(
                isECWebPage && !AppBootstrap.instance.isLocalFileUrl(fragment.pageUrl)
                        && fragment.appId?.contains("local") != true
            )
            webBarHelper.setFloatingVisible(isECWebPage)
            webBarHelper.setHorizontal(!isECWebPage)
        } else {
            webBarHelper.setFloatingVisible(false)
            webBarHelper.setHorizontal(true)
        }
    }


    override fun initView() {
        val url = intent.getStringExtra("pageUrl")
        var fragment: Fragment
        // This is a Weex debug launch. The _wx_tpl value becomes pageUrl and wsport is passed on
        // as socketPort. If _wx_tpl is empty, the method falls through to the checks below.
        if (!url.isNullOrEmpty() && url.contains("_wx_tpl")) {
            val uri: Uri = Uri.parse(url)
            val wxTpl = uri.getQueryParameter("_wx_tpl")
            val socketPort = uri.getQueryParameter("wsport")
            if (!wxTpl.isNullOrEmpty()) {
                timber.log.Timber.tag("EC_Weex").d(LogFormatter.format("开始加载weex >> $url"))
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.fl_container,
                        ECWeexDebugFragment.newInstance(intent.extras?.apply {
                            putString("pageUrl", wxTpl)
                            putString("socketPort", socketPort)
                        }),
                        (++currentFragmentNum).toString()
                    )
                    .commit()
                return
            }
        }

        // This is the same prefix stripping and appId extraction as in createFragmentFromArgs,
        // applied to the launch URL.
        if (!url.isNullOrEmpty() && debugUrlPattern.containsMatchIn(url)) {
            var pageUrl = url
            pageUrl = pageUrl.replace(Regex("h5://.*?ecdebug:inner\\?(.*?)"), "")
            var appId = ""

            val regex = Regex("h5://(.*?)\\.ecdebug:inner\\?.*?")
            val matchResult = regex.find(url)
            // 从匹配结果中提取appId
            matchResult?.groupValues?.let { groupValues ->
                if (groupValues.size > 1) {
                    appId = groupValues[1]
                }
            }
            timber.log.Timber.tag("EC_Debug").e(LogFormatter.format(appId))
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fl_container,
                    PageNameProvider.newInstance(intent.extras?.apply {
                        putString("pageUrl", pageUrl)
                        putString("appId", appId)
                    }),
                    (++currentFragmentNum).toString()
                )
                .commit()
            return
        }

        // The checks run in this order: home flag "1", h5 Weex URL, ".js" or ".js?" URL, an appId
        // containing "weex", and otherwise a web page.
        if (intent.getStringExtra("isECHome") == "1") {
            fragment = HomeTabFragment.newInstance(intent.extras)
        } else if (url != null && url.startsWith("h5://") && url.contains("weex")) {
            fragment = WeexPageFragment.newInstance(intent.extras)
        } else if (url?.endsWith(".js") == true || url?.contains(".js?") == true) {
            // .js文件使用weex页面加载
            fragment = WeexPageFragment.newInstance(intent.extras)
        } else if ((intent.getStringExtra("appId") ?: "").contains("weex")) {
            fragment = WeexPageFragment.newInstance(intent.extras)
        } else {
            fragment = ECWebFragment.newInstance(intent.extras)
        }

        // 设置悬浮按钮和手势返回的可见性
        if (fragment is ECWebFragment && fragment !is HomeTabFragment) {
            // Only a web first page changes the floating button and swipe mode here. Other page
            // types leave the controller's defaults.
            val appId = intent.extras?.getString("appId")
            val isECWebPage = !appId.isNullOrEmpty() || url?.startsWith("http") == false
            webBarHelper.setFloatingVisible(
                isECWebPage && !AppBootstrap.instance.isLocalFileUrl(url)
                        && appId?.contains("local") != true
            )
            webBarHelper.setHorizontal(!isECWebPage)
        }

        // The first page always gets tag "1".
        supportFragmentManager.beginTransaction().add(
            R.id.fl_container,
            fragment,
            (++currentFragmentNum).toString()
        ).commit()
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The swipe controller sees every touch first. When it consumes an event,
        // super.dispatchTouchEvent is skipped, and the views get nothing.
        return webBarHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed only to the fragment whose tag equals currentFragmentNum.
        supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())
            ?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        var handled = false

        if (currentFragmentNum >= 0) {
            // The walk starts at the top tag and goes downward. The first web page found decides
            // through handleBackPress. The first Weex page found causes a one-page pop. Fragments
            // of other types are passed over.
            var n = currentFragmentNum
            // 从最后一个Fragment开始向前遍历Fragment
            while (n >= 0) {
                val fragment = supportFragmentManager.findFragmentByTag(n.toString())
                if (fragment is ECWebFragment) {
                    // 如果找到匹配的Fragment，让其处理返回按钮事件
                    handled = fragment.handleBackPress()
                    break
                } else if (fragment is WeexPageFragment) {
                    // popFragments() closes the activity when only one page remains.
                    handled = true
                    popFragments()
                    break
                }
                n--
            }
        }

        // 如果Fragment没有处理返回事件，则由Activity来处理
        if (!handled) {
            // This default handling runs when no web or Weex page is found, or when a web page
            // declines the back press.
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The last entry in supportFragmentManager.fragments is treated as the top page. Only a
        // web page with a custom view showing changes the window flags.
        if (supportFragmentManager.fragments[supportFragmentManager.fragments.lastIndex] is ECWebFragment) {
            val wfb =
                supportFragmentManager.fragments[supportFragmentManager.fragments.lastIndex] as ECWebFragment
            if (wfb.webChromeClient.isCustomViewShown()) {

                when (newConfig.orientation) {
                    // In portrait, the page leaves fullscreen and its custom-view flag is cleared.
                    // A later landscape turn therefore does nothing until the flag is set again.
                    Configuration.ORIENTATION_PORTRAIT -> {// 竖屏
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                        // 切回竖屏后重置全屏状态
                        wfb.webChromeClient.setCustomViewShown(false)
                    }

                    // In landscape, the window goes fullscreen while the custom view is shown.
                    Configuration.ORIENTATION_LANDSCAPE -> {// 横屏
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    }
                }
            }
        }
    }
}
