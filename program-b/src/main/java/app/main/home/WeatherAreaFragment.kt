/*
 * Shows a web page under a weather-area top bar whose area label, switch-city icon and search
 * entry are driven by ConfigStore values. initView chooses one of two top-bar layouts based on the
 * "router" argument, then binds the label and click handlers for that layout. initRefreshLayout
 * registers the fragment with EventBus. After that, an EventMessage with code 3000 makes
 * onReceiveMsg re-read the stored area name into the label.
 */
package app.main.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.common.ConfigStore
import d.j.g.event.EventMessage
import app.display.locale.PageNavigator
import app.toolbar.ECWebFragment
import com.galsania.yiyang.R
import com.quaralia.pagerouter.core.PageRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 天气区域Fragment
 */
class WeatherAreaFragment : ECWebFragment() {

    /**
     * Points at whichever bar's label initView selected, and stays null until then.
     * updateAreaName's safe call makes it a no-op while null.
     */
    var area_textview: TextView? = null

    override fun initView() {
        super.initView()

        webView.isVerticalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        // 将刷新布局顶部对齐父布局顶部
        var constraintSet = ConstraintSet()
        // The cloned set starts with all of root's current constraints, so the connect below
        // changes only the refresh layout's top edge before applyTo writes it back. The 0 is
        // ConstraintSet.PARENT_ID.
        constraintSet.clone(rootBinding.run { root })
        constraintSet.connect(com.quaralia.app.R.id.srl_refresh, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        constraintSet.applyTo(rootBinding.root)

        contentBinding.run { root.visibility = View.GONE }

        // If arguments are null or the router value differs, the else branch shows the second bar
        // with the "_2" view ids.
        if (arguments?.get("router") == "/fragment/ybsejs") {
            rootBinding.root.findViewById<LinearLayout>(R.id.ll_topbar)?.visibility = View.VISIBLE
            var ly_eare: LinearLayout = rootBinding.root.findViewById(R.id.ly_eare)
            area_textview = rootBinding.root.findViewById<View>(R.id.tv_eare) as TextView
            var img_weather: ImageView = rootBinding.root.findViewById(R.id.img_weather)

            // The icon shows only for the exact value "1"; a missing or different value hides it.
            if (ConfigStore.getString("switchcity_enable") != "1") {
                img_weather.visibility = View.GONE
            } else {
                img_weather.visibility = View.VISIBLE
            }

            var ll_search: LinearLayout = rootBinding.root.findViewById(R.id.ll_search)

            // This must run after area_textview is assigned above, or the label keeps its layout
            // text.
            updateAreaName()
            ly_eare.setOnClickListener { view ->
                // 切换城市
                if (ConfigStore.getString("switchcity_enable") == "1") {
                    PageRouter.getsInstance()
                        .build("/activity/area_select")
                        .navigation(this@WeatherAreaFragment, 3000)
                }
            }
            ll_search.setOnClickListener { view ->
                // 配置了页面地址时打开该页面
                val url = ConfigStore.getString("hqzc_page_url")
                // When no URL is configured, the tap does nothing.
                if (!TextUtils.isEmpty(url)) {
                    PageNavigator.openUrlInWebView(viewLifecycleOwner, url)
                }
            }
        } else {
            rootBinding.root.findViewById<LinearLayout>(R.id.ll_topbar_2)?.visibility = View.VISIBLE
            var ly_eare: LinearLayout = rootBinding.root.findViewById(R.id.ly_eare_2)
            area_textview = rootBinding.root.findViewById<View>(R.id.tv_eare_2) as TextView
            var img_weather: ImageView = rootBinding.root.findViewById(R.id.img_weather_2)

            if (ConfigStore.getString("switchcity_enable") != "1") {
                img_weather.visibility = View.GONE
            } else {
                img_weather.visibility = View.VISIBLE
            }

            updateAreaName()
            ly_eare.setOnClickListener { view ->
                // 切换城市
                if (ConfigStore.getString("switchcity_enable") == "1") {
                    PageRouter.getsInstance()
                        .build("/activity/area_select")
                        .navigation(this@WeatherAreaFragment, 3000)
                }
            }
            rootBinding.root.findViewById<LinearLayout>(R.id.ll_search_2).setOnClickListener { view ->
                // 配置了页面地址时打开该页面
                val url = ConfigStore.getString("hqzc_page_url")
                if (!TextUtils.isEmpty(url)) {
                    PageNavigator.openUrlInWebView(viewLifecycleOwner, url)
                }
            }
        }
    }

    override fun initRefreshLayout() {
        super.initRefreshLayout()
        // The guard stops EventBus from rejecting a second register call if initRefreshLayout runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun updateAreaName() {
        // Example: a stored name of "" leaves area empty, so the label falls back to R.string.yys.
        var area = ConfigStore.getString("ejs_areaname")
        area_textview?.run { text = if (TextUtils.isEmpty(area)) getString(R.string.yys) else area }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(eventMessage: EventMessage) {
        // Messages with any other code are ignored. MAIN delivery keeps the label update on the UI
        // thread.
        if (3000 == eventMessage.code) {
            updateAreaName()
        }
    }

    companion object {
        /**
         * A null bundle leaves arguments null, which sends initView into the second-bar branch.
         */
        fun newInstance(bundle: Bundle?): WeatherAreaFragment {
            val fragment = WeatherAreaFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
